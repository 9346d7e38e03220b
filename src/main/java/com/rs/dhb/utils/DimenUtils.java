package com.rs.dhb.utils;

import com.rs.dhb.base.app.AppUtils;

/**
 * Dimension resources in pixels, read through the application context.
 */
public class DimenUtils {
    public static int getPixelSize(int dimenRes) {
        // AppUtils.appContext must be set before this is called; the size comes back in whole
        // pixels.
        return AppUtils.appContext.getResources().getDimensionPixelSize(dimenRes);
    }
}
