package com.rs.dhb.home.model;

import android.graphics.Bitmap;

/** A web-push banner's loaded picture and the size WebPushDialog shows it at. */
public class WebPushBean {
    public final Bitmap bitmap;
    /**
     * width and height are the shown size, which can differ from the bitmap's own pixel size.
     */
    public final int width;
    public final int height;

    public WebPushBean(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
