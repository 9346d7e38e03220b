/*
 * Builds its title-over-message layout in the constructor rather than in onCreate, so the texts
 * are fixed at creation. A touch outside the window closes it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that shows a title and a message (HttpRequestUtils.showMessage).
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme, String title, String message) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels and truncates the result: density 2.0 gives 32, and density 1.5
        // gives 24.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleV = new TextView(context);
        titleV.setText(title);
        TextView messageV = new TextView(context);
        messageV.setText(message);
        layout.addView(titleV);
        layout.addView(messageV);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }
}
