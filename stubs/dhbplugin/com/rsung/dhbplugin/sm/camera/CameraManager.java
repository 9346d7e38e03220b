// Stands in for the unpublished helper library com.rsung.dhbplugin: the scanner's camera. The
// camera is a device and is not rebuilt here: this stand-in opens nothing and delivers no preview
// frames, so a scan screen runs with an empty preview. Frames, where there are any, go to
// CaptureActivityHandler as its DECODE message.
package com.rsung.dhbplugin.sm.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private CameraManager() {
    }

    /** The flag chooses a setting of the real camera, which this stand-in doesn't have. */
    public static void init(Context context, boolean flag) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** No camera is opened and nothing is drawn on the surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
    }

    public void closeDriver() {
    }
}
