package com.rs.dhb.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An icon drawn in place of the first character of a text (CommonUtils.setTextWithIcon). */
public class DrawableIconSpan extends ImageSpan {
    public DrawableIconSpan(Drawable drawable) {
        // The icon's bottom sits on the text baseline, not on the line's descent.
        super(drawable, ALIGN_BASELINE);
    }
}
