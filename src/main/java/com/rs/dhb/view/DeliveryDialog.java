/*
 * Builds its layout in code: a DatePicker above a cancel button and a confirm button. Each button
 * only calls back, and nothing here closes the dialog, so the callback has to dismiss it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

import java.util.Locale;

/**
 * Picks the delivery date at the bottom of the screen: cancel calls back 1, confirm calls back 2 with the date
 * as "yyyy-MM-dd".
 */
public class DeliveryDialog extends Dialog {

    private final ResultCallback callback;

    public DeliveryDialog(Context context, int theme, ResultCallback callback, Object data, int type) {
        super(context, theme);
        this.callback = callback;
    }

    /**
     * Acts on the window directly, so it can be called any time after construction; bottom gravity
     * comes with it.
     */
    public void setWindowAnimation(int style) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(style);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        final DatePicker picker = new DatePicker(getContext());
        root.addView(picker);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText(R.string.quxiao);
        Button ok = new Button(getContext());
        ok.setText(R.string.queding);
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(v -> callback.callBack(1, null));
        // getMonth is zero-based, so month index 0 is written as 01; the day is padded the same
        // way, so 5 becomes 05. Locale.US keeps Western digits whatever the device language.
        ok.setOnClickListener(v -> callback.callBack(2, String.format(Locale.US, "%04d-%02d-%02d",
                picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth())));
    }
}
