/*
 * Inflates the remark layout in onCreate, fills the edit box with the saved remark and the two
 * buttons with the given texts, then routes both buttons to the listener. Neither button closes
 * the dialog itself; the listener receives the dialog so it can dismiss it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.rs.dhb.R;

/** Edits a cart line's remark (备注): shows the saved text, and hands the typed text to the listener on confirm. */
public class RemarkDialog extends Dialog {

    private final String cancelText;
    private final String okText;
    private final String remark;
    private final RemarkListener listener;

    public RemarkDialog(Context context, int theme, String cancelText, String okText, String remark, RemarkListener listener) {
        super(context, theme);
        this.cancelText = cancelText;
        this.okText = okText;
        this.remark = remark;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remark);
        final EditText edit = findViewById(R.id.remark_edit);
        Button cancel = findViewById(R.id.remark_cancel);
        Button ok = findViewById(R.id.remark_ok);
        edit.setText(remark);
        cancel.setText(cancelText);
        ok.setText(okText);
        cancel.setOnClickListener(v -> listener.onCancel(this));
        // The text is passed exactly as typed, untrimmed, and may be empty. Both buttons call the
        // listener without a null check, so it must be set.
        ok.setOnClickListener(v -> listener.onConfirm(this, edit.getText().toString()));
    }

    public interface RemarkListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, String content);
    }
}
