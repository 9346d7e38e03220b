// Stands in for the unpublished helper library com.rsung.dhbplugin: drawables as bitmaps, and one
// bitmap laid over another.
package com.rsung.dhbplugin.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The second bitmap drawn over the first, both centred, on a canvas as large as either. */
    public static Bitmap combineBitmaps(Bitmap background, Bitmap foreground) {
        int width = Math.max(background.getWidth(), foreground.getWidth());
        int height = Math.max(background.getHeight(), foreground.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, (width - background.getWidth()) / 2f, (height - background.getHeight()) / 2f, null);
        canvas.drawBitmap(foreground, (width - foreground.getWidth()) / 2f, (height - foreground.getHeight()) / 2f, null);
        return result;
    }
}
