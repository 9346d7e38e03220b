// Stands in for the unpublished helper library com.rsung.dhbplugin: dp to pixels.
package com.rsung.dhbplugin.utils;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
