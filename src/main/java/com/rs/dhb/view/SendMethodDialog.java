/*
 * Builds one text row per method in onCreate and highlights the row whose index equals selected;
 * an out-of-range selected, such as -1, highlights none. A tap reports PICKED with that row's
 * text. The window docks to the bottom, and the stored animation is applied only if it was set
 * before onCreate.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ResultCallback;

/** Picks a delivery method from the shop's list; calls back 3 with the chosen text (the caller closes it). */
public class SendMethodDialog extends Dialog {
    public static final int PICKED = 3;
    private final ResultCallback callback;
    private final String[] methods;
    private final int selected;
    private int animStyle;

    public SendMethodDialog(Context context, int theme, ResultCallback callback, String[] methods, int selected) {
        super(context, theme);
        this.callback = callback;
        this.methods = methods;
        this.selected = selected;
    }

    public void setAnimStyle(int style) {
        // Read only in onCreate, so it must be set before the dialog is first shown; 0 keeps the
        // theme's default animation.
        animStyle = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < methods.length; i++) {
            // Each listener captures its own row's text through this final local.
            final String method = methods[i];
            TextView row = new TextView(getContext());
            row.setText(method);
            row.setId(android.R.id.text1); // the runner taps the N-th (text1#N)
            row.setPadding(40, 30, 40, 30);
            row.setTextColor(i == selected ? 0xFF3A7BD5 : 0xFF333333);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callBack(PICKED, method);
                }
            });
            root.addView(row);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            if (animStyle != 0) getWindow().setWindowAnimations(animStyle);
        }
    }
}
