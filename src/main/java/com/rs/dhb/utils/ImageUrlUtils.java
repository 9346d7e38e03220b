package com.rs.dhb.utils;

import com.rs.dhb.base.app.AppUtils;

/**
 * Image addresses resized by the image server to the width a view shows them at
 * ("?x-oss-process=image/resize,w_N"). The page argument names where the image is shown.
 */
public class ImageUrlUtils {
    public static String getSizedUrl(String url, int width, String page) {
        if (url == null || url.isEmpty() || width <= 0) {
            return url;
        }
        // Example: "a.jpg?v=2" at width 300 becomes "a.jpg?x-oss-process=image/resize,w_300". Any
        // query already on the address is dropped.
        int index = url.indexOf("?");
        // A "?" at index 0 keeps the whole address as the base.
        String baseUrl = index > 0 ? url.substring(0, index) : url;
        return baseUrl + "?x-oss-process=image/resize,w_" + width;
    }

    public static String buildSizedUrl(String url, int width, String page) {
        return getSizedUrl(url, width, page);
    }

    public static String buildImageUrl(String url, int width, String page) {
        return getSizedUrl(url, width, page);
    }

    public static int getScreenWidth() {
        // The stored width wins when set; otherwise the display's current width is read.
        if (AppUtils.screenWidth > 0) {
            return AppUtils.screenWidth;
        }
        return AppUtils.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
