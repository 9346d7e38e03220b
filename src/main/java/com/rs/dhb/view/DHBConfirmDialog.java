/*
 * Wraps a LoadingDialog built in its question mode with the message and both button labels, then
 * maps that dialog's what value onto the listener's two methods.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;

import com.rs.dhb.base.callback.ResultCallback;

/** A yes/no question; the listener decides what each answer does and closes the dialog. */
public class DHBConfirmDialog {
    private final LoadingDialog dialog;

    public interface ConfirmDialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public DHBConfirmDialog(Context context, int theme, String message, String cancel, String confirm,
                            final ConfirmDialogListener listener) {
        // A one-slot array lets the anonymous callback reach the dialog still being constructed;
        // it is filled before any button can fire.
        final LoadingDialog[] self = new LoadingDialog[1];
        self[0] = new LoadingDialog(context, theme, new ResultCallback() {
            @Override
            public void callBack(int what, Object data) {
                if (what == 1) listener.onCancel(self[0]);
                else listener.onConfirm(self[0]);
            }
        }, null, message, cancel, confirm, null, true);
        dialog = self[0];
    }

    public void show() {
        dialog.show();
    }
}
