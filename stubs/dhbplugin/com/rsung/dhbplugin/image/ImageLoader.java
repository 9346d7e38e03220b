// Stands in for the unpublished helper library com.rsung.dhbplugin: loads a picture into a Fresco
// view, decoded at the view's size when that is known.
package com.rsung.dhbplugin.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        loadWithSize(view, uri, 0, 0);
    }

    /** width or height 0: full size. */
    public static void loadWithSize(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .build());
    }
}
