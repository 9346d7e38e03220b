/*
 * Stores the texts given to the constructor and builds the layout in onCreate: an optional title,
 * the message, then a row in which each non-null button text becomes an equal-width button. The
 * two short constructors feed the full one. The notice form passes no callback and no second text,
 * so its single button reports nothing. A tap dismisses first, then reports 1 or 2 if a callback
 * is set.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

/**
 * The app's message / confirm dialog: a title, a message and one or two buttons. The first (left) button calls back
 * 1, the second calls back 2; the dialog closes after either.
 */
public class LoadingDialog extends Dialog {
    private final ResultCallback callback;
    private final String title;
    private final String message;
    private final String leftText;
    private final String rightText;

    /** A notice with one button that only closes it. */
    public LoadingDialog(Context context, int theme, String message, String button, boolean cancelable) {
        // The button text goes in as the left text, so it is the lone button with id button1. The
        // null title drops the title view.
        this(context, theme, null, null, message, button, null, null, cancelable);
    }

    /** A question with the confirm (1) and cancel (2) buttons. */
    public LoadingDialog(Context context, int theme, ResultCallback callback, String title, String message,
                         String confirm, boolean cancelable) {
        // A null confirm text falls back to a string resource. The cancel text always comes from a
        // resource, so this form always shows two buttons.
        this(context, theme, callback, title, message,
                confirm != null ? confirm : context.getString(R.string.queding_mqj),
                context.getString(R.string.quxiao_yiv), null, cancelable);
    }

    public LoadingDialog(Context context, int theme, ResultCallback callback, String title, String message,
                         String left, String right, String extra, boolean cancelable) {
        super(context, theme);
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.leftText = left;
        this.rightText = right;
        // With cancelable true, the back key closes the dialog without reporting 1 or 2, since
        // only the buttons call the callback.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not density-scaled, so its visual size varies from screen to
        // screen.
        root.setPadding(40, 30, 40, 30);
        root.setBackgroundColor(0xFFFFFFFF);
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(17);
            root.addView(titleView);
        }
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setTextColor(0xFF333333);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(getContext());
        root.addView(buttons);
        addButton(buttons, leftText, 1);
        addButton(buttons, rightText, 2);
        setContentView(root);
    }

    private void addButton(LinearLayout parent, String text, final int what) {
        // A null text skips the button entirely, which is how one-button dialogs come out; the
        // remaining button then takes the whole row.
        if (text == null) return;
        Button button = new Button(getContext());
        button.setText(text);
        button.setId(what == 1 ? android.R.id.button1 : android.R.id.button2); // the ids a phone's dialog buttons have
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time the callback runs.
                dismiss();
                if (callback != null) callback.callBack(what, null);
            }
        });
        // A width of 0 with weight 1 splits the row equally among whichever buttons were added.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
