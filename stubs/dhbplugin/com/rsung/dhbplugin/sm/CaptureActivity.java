// Stands in for the unpublished helper library com.rsung.dhbplugin: the barcode scan screen.
// Started as it is, it shows a camera preview with the scan overlay (views built in code), decodes
// frames through CaptureActivityHandler and returns the first code as its result: the extra
// bundle "ewm" with "erweima" = "<format>:<text>". A subclass (ScanActivity) brings its own layout,
// camera start, handler and timer, and takes each code in its own handleDecode.
package com.rsung.dhbplugin.sm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.rsung.dhbplugin.sm.camera.CameraManager;
import com.rsung.dhbplugin.sm.decoding.CaptureActivityHandler;
import com.rsung.dhbplugin.sm.decoding.InactivityTimer;
import com.rsung.dhbplugin.sm.view.ViewfinderView;

import java.io.IOException;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceView previewView;
    private InactivityTimer inactivityTimer;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != CaptureActivity.class) {
            return;
        }
        CameraManager.init(getApplication(), false);
        FrameLayout root = new FrameLayout(this);
        previewView = new SurfaceView(this);
        root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(this);
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (previewView == null) {
            return;
        }
        if (hasSurface) {
            initCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (previewView != null) {
            CameraManager.get().closeDriver();
        }
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /** The decode loop that frames are sent to; null while the camera is closed. */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }

    /** A code was found: it becomes this screen's result. */
    public void handleDecode(Result result, Bitmap barcode) {
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        Bundle bundle = new Bundle();
        bundle.putString("erweima", result.getBarcodeFormat() + ":" + result.getText());
        Intent data = new Intent();
        data.putExtra("ewm", bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
