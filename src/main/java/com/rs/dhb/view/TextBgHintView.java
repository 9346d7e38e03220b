/*
 * RollPagerView calls initView with the page count, then setCurrent as pages change; each call
 * rebuilds the text from the stored count.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * A RollPagerView hint: "current/total" as text on a round translucent background, along the pager's bottom edge.
 */
public class TextBgHintView extends TextView implements HintView {
    private int length;

    public TextBgHintView(Context context, int textSizePx) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setTextColor(Color.WHITE);
        // Padding scales with the text: a 24 px size gives 12 px at the sides and 6 px above and
        // below.
        int pad = textSizePx / 2;
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(textSizePx);
        setBackground(bg);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        setGravity(Gravity.CENTER);
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Shows the 0-based index as 1-based, so page 0 of 5 reads "1/5"; with no pages the text
        // is empty.
        setText(length == 0 ? "" : (current + 1) + "/" + length);
    }
}
