package com.rs.dhb.keyboard;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * The height a text takes in a view's font when wrapped at a width in pixels.
 */
public class TextMeasureUtil {
    public static float measureTextHeight(TextView view, String text, int width) {
        // A null text measures as empty. A width below 1 is raised to 1 so StaticLayout gets a
        // valid width. There is no extra spacing or padding.
        StaticLayout layout = new StaticLayout(text == null ? "" : text, view.getPaint(), Math.max(1, width),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return layout.getHeight();
    }
}
