/*
 * Builds the date picker and two buttons in code and names the result codes as constants. The
 * animation style is stored first and applied in onCreate, together with bottom gravity.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.rs.dhb.base.callback.ResultCallback;

import java.util.Locale;

/**
 * Picks the delivery date: calls back 2 with "yyyy-MM-dd" on confirm, 1 on cancel (the caller closes it).
 */
public class DeliveryTimeDialog extends Dialog {
    public static final int DISMISS = 1;
    public static final int PICKED = 2;
    private final ResultCallback callback;
    /**
     * 0 means none was set, and onCreate then keeps the theme's window animation.
     */
    private int animStyle;

    public DeliveryTimeDialog(Context context, int theme, ResultCallback callback, String date, int mode) {
        super(context, theme);
        this.callback = callback;
    }

    /**
     * Only stores the style, so it takes effect only if called before the dialog's first show runs
     * onCreate.
     */
    public void setAnimStyle(int style) {
        animStyle = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        final DatePicker picker = new DatePicker(getContext());
        root.addView(picker);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setId(android.R.id.button2); // the system's button ids, as the question dialog's
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callBack(DISMISS, null);
            }
        });
        Button ok = new Button(getContext());
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is zero-based, so month index 11 and day 3 end in "-12-03". The year is
                // padded to four digits, and Locale.US keeps ASCII digits.
                callback.callBack(PICKED, String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(),
                        picker.getMonth() + 1, picker.getDayOfMonth()));
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // getWindow may return null. When it doesn't, bottom gravity is set, and the animation
        // only if setAnimStyle gave one.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            if (animStyle != 0) getWindow().setWindowAnimations(animStyle);
        }
    }
}
