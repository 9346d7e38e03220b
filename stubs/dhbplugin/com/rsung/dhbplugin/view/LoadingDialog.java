// Stands in for the unpublished helper library com.rsung.dhbplugin: the one app-wide "loading"
// dialog (a spinner and a line of text), shown over an activity and hidden from anywhere. Its
// views are built in code.
package com.rsung.dhbplugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingDialog {

    private static Dialog dialog;
    private static TextView messageView;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LoadingDialog() {
    }

    /** Shows the dialog over the context's activity; nothing happens for a context without one. */
    public static void show(final Context context, final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, message);
                }
            });
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            dismiss();
        }
        if (dialog == null) {
            float density = activity.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = (int) (20 * density);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(204, 0, 0, 0));
            background.setCornerRadius(8 * density);
            box.setBackground(background);
            box.setMinimumWidth((int) (120 * density));
            box.addView(new ProgressBar(activity));
            messageView = new TextView(activity);
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, (int) (10 * density), 0, 0);
            box.addView(messageView);

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setOwnerActivity(activity);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0f);
            }
        }
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void showLoading(Context context, String message) {
        show(context, message);
    }

    public static void showDialog(Context context, String message) {
        show(context, message);
    }

    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (dialog == null) {
            return;
        }
        Dialog shown = dialog;
        dialog = null;
        messageView = null;
        try {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        } catch (RuntimeException e) {
            // its activity's window is already gone
        }
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
