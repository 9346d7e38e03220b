package com.rs.dhb.view;

import android.content.Context;
import android.text.style.ImageSpan;

/** A goods tag picture ("新/热/推/促") drawn in place of its label text. */
public class TagSpan extends ImageSpan {
    public TagSpan(Context context, int drawableRes) {
        // The picture's bottom sits on the text's baseline.
        super(context, drawableRes, ALIGN_BASELINE);
    }
}
