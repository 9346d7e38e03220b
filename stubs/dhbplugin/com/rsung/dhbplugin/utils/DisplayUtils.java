// Stands in for the unpublished helper library com.rsung.dhbplugin: the screen's size in pixels.
package com.rsung.dhbplugin.utils;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** {width, height} in pixels. */
    public static float[] getScreenSize(WindowManager manager) {
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return new float[]{metrics.widthPixels, metrics.heightPixels};
    }
}
