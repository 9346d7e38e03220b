/*
 * Created through its Builder, which only collects the context, channel code and callback.
 * onCreate builds an input and two buttons in code and wires them. Both buttons dismiss before
 * calling back, so the callback is free to open the next screen or another dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;

/**
 * Asks for the verification code when the shop requires one (settings need_verificate "T"). The caller's
 * callback gets type 1 (go on) once a code is entered, or type 0 (exit, sign out). It can't be cancelled.
 */
public class CodeInputDialog extends Dialog {

    /**
     * Handed back as the data of the exit callback (type 0).
     */
    private final String channelCode;
    private final ResultCallback callback;

    private CodeInputDialog(Context context, String channelCode, ResultCallback callback) {
        super(context);
        this.channelCode = channelCode;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText codeV = new EditText(context);
        codeV.setHint(R.string.qingshuruyanzhengma_hm3);
        Button okV = new Button(context);
        okV.setText(R.string.jinru_hm2);
        Button exitV = new Button(context);
        exitV.setText(R.string.tuichu_hm1);
        root.addView(codeV);
        root.addView(okV);
        root.addView(exitV);
        setContentView(root);
        okV.setOnClickListener(v -> {
            // Input that is empty or only spaces shows a toast asking to fill it in, and the
            // dialog stays open.
            if (StringUtil.isNullOrEmpty(codeV.getText().toString().trim())) {
                ToastUtils.show(context, context.getString(R.string.qingtianxie_l72));
                return;
            }
            dismiss();
            // The text is trimmed again, so input " 1234 " reaches the callback as "1234".
            callback.callBack(1, codeV.getText().toString().trim());
        });
        exitV.setOnClickListener(v -> {
            dismiss();
            callback.callBack(0, channelCode);
        });
    }

    /**
     * build requires none of the setters, but setCallback must have been called before a button is
     * tapped, since both buttons call the callback.
     */
    public static class Builder {
        private final Context context;
        private String channelCode;
        private ResultCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public CodeInputDialog build() {
            return new CodeInputDialog(context, channelCode, callback);
        }
    }
}
