/*
 * Static helpers for images. One builds a SimpleDraweeView with a placeholder and scale type and
 * starts loading a URL into it; two others copy a bitmap with rounded corners. Both rounding
 * methods draw an opaque mask on a transparent canvas, then draw the source with SRC_IN, so source
 * pixels survive only where the mask was painted. The corner constants are bit flags that choose
 * which corners roundCorners leaves rounded.
 */
package com.rs.dhb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rsung.dhbplugin.file.FileDirUtil;
import com.rsung.dhbplugin.image.ImageLoader;

public class ImageHelper {
    //构建图片View
    public static View createImageView(String imgurl, Context ctx, int index, int defaultImage) {
        // Delegates with no parent, so the image loads without a target size.
        return createImageView(imgurl, ctx, null, index, defaultImage);
    }

    public static View createImageView(String imgurl, Context ctx, ViewGroup root, int index, int defaultImage) {
        // The cache name is the last 7 characters of imgurl (all of a shorter one); cacheUrl is
        // built but not used below.
        String cacheUrl = FileDirUtil.getDirPath(Environment.getExternalStorageDirectory() + "/DHBDldPicture") + "/" + imgurl.substring(Math.max(imgurl.length() - 7, 0), imgurl.length());
        SimpleDraweeView imageView = new SimpleDraweeView(ctx);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // defaultImage picks the placeholder: any value other than 0 or -1 is used as the
        // resource, 0 falls back to main_banner, and -1 sets none.
        if (defaultImage != 0 && defaultImage != -1) {
            hierarchy.setPlaceholderImage(defaultImage);
        } else {
            if (defaultImage != -1) {
                hierarchy.setPlaceholderImage(R.drawable.main_banner);
            }
        }

        // Index 0 keeps the aspect ratio inside the view; any other index stretches the image to
        // fill it.
        if (index == 0) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }

        imageView.setHierarchy(hierarchy);

        if (root != null) {
            // With a parent, the load is sized to the parent's width and height as they are at the
            // time of this call.
            ImageLoader.loadWithSize(imageView, Uri.parse(imgurl), root.getWidth(), root.getHeight());
        } else {
            ImageLoader.load(imageView, Uri.parse(imgurl));
        }

        // The same URI is also set directly on the view after the loader call.
        imageView.setImageURI(Uri.parse(imgurl));
        return imageView;
    }


    /**
     * One bit per corner, so ALL is 0xF.
     */
    private static final int TOP_LEFT = 0x1;
    private static final int TOP_RIGHT = 0x2;
    private static final int BOTTOM_LEFT = 0x4;
    private static final int BOTTOM_RIGHT = 0x8;
    private static final int ALL = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;

    /**
     * NONE is 0 because the flags share no bits; TOP is 0xF ^ 0x4 ^ 0x8 = 0x3, and likewise BOTTOM
     * is 0xC, LEFT is 0x5 and RIGHT is 0xA.
     */
    public static final int NONE = TOP_LEFT & TOP_RIGHT & BOTTOM_LEFT & BOTTOM_RIGHT;
    public static final int TOP = ALL ^ BOTTOM_LEFT ^ BOTTOM_RIGHT;
    public static final int BOTTOM = ALL ^ TOP_LEFT ^ TOP_RIGHT;
    public static final int LEFT = ALL ^ TOP_RIGHT ^ BOTTOM_RIGHT;
    public static final int RIGHT = ALL ^ TOP_LEFT ^ BOTTOM_LEFT;


    /**
     * cornerRadius is in pixels and corners names the corners to keep rounded; on any exception
     * the original bitmap is returned instead of a copy.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int cornerRadius, int corners) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0);

            final int color = 0xff000000;
            final Paint paint = new Paint();


            paint.setAntiAlias(true);
            paint.setColor(color);
            RectF rectF = new RectF(0, 0, width, height);
            // The whole area is first filled as a rounded rectangle, which rounds all four
            // corners.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // Inverts the flags so the set bits are the corners to square off: TOP (0x3) gives
            // 0xC, and the two bottom corners get square patches.
            corners = corners ^ ALL;

            if ((corners & TOP_LEFT) != 0)
                drawTopLeftCorner(canvas, paint, cornerRadius, width, height);
            if ((corners & TOP_RIGHT) != 0)
                drawTopRightCorner(canvas, paint, cornerRadius, width, height);
            if ((corners & BOTTOM_LEFT) != 0)
                drawBottomLeftCorner(canvas, paint, cornerRadius, width, height);
            if ((corners & BOTTOM_RIGHT) != 0)
                drawBottomRightCorner(canvas, paint, cornerRadius, width, height);

            // SRC_IN keeps the source only where the mask is opaque, so the corners left rounded
            // stay transparent.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, width, height);

            canvas.drawBitmap(bitmap, src, src, paint);

            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Each corner helper fills a radius-by-radius square at its corner, covering the rounded cut
     * there; width and height only place the right and bottom squares.
     */
    private static void drawTopLeftCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rectCorner = new Rect(0, 0, radius, radius);
        canvas.drawRect(rectCorner, paint);
    }

    private static void drawTopRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rectCorner = new Rect(width - radius, 0, width, radius);
        canvas.drawRect(rectCorner, paint);
    }

    private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rectCorner = new Rect(0, height - radius, radius, height);
        canvas.drawRect(rectCorner, paint);
    }

    private static void drawBottomRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        Rect rectCorner = new Rect(width - radius, height - radius, width, height);
        canvas.drawRect(rectCorner, paint);
    }

    /**
     * 获得圆角图片的方法
     */
    public static Bitmap roundCornersByRadius(Bitmap bitmap, float roundPx) {
        // Rounds all four corners by roundPx into an ARGB_4444 copy; the paint keeps its default
        // opaque color as the mask.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

}
