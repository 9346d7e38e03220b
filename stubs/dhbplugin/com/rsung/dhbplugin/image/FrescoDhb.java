// Stands in for the unpublished helper library com.rsung.dhbplugin: shows a picture from an
// address in a Fresco view.
package com.rsung.dhbplugin.image;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public final class FrescoDhb {

    private FrescoDhb() {
    }

    public static void bindImage(SimpleDraweeView view, Uri uri) {
        ImageLoader.load(view, uri);
    }
}
