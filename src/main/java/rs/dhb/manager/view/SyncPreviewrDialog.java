/*
 * Lets the user pick between two sync modes before starting data sync: mode 1 syncs only recently
 * updated base data, and mode 2 refreshes all local base data. Clicking a mode button calls
 * setMode, which updates the tip text and the buttons' selected state. Confirm starts a
 * SyncProgressDialog and reports 1 to the callback, while cancel reports 0. Both buttons dismiss
 * the dialog before reporting.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import rs.dhb.manager.util.SyncResetHelper;

public class SyncPreviewrDialog extends Dialog {

    private TextView ptButton, sdButton, tipsText,cancelButton,confirmButton;

    /**
     * 1 is the quick mode and 2 the full mode; confirm reads this value.
     */
    private int mode = 1;

    private ResultCallback callback;

    public SyncPreviewrDialog(Context context) {
        super(context);
    }

    public SyncPreviewrDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public SyncPreviewrDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The callback is optional; both buttons check for null before reporting.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_synchronized_preview);

        ptButton = (TextView) findViewById(R.id.pt_btn);
        sdButton = (TextView) findViewById(R.id.sd_btn);
        tipsText = (TextView) findViewById(R.id.tips);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);

        bindListeners();
        // Applied after the views are found so the initial tip text and button state match the
        // default mode.
        setMode(1);
    }

    private void bindListeners() {
        ptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(1);
            }
        });
        sdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(2);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.callBack(0, null);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full mode clears the stored sync data through SyncResetHelper before the
                // progress dialog is started.
                if (mode == 2) {
                    SyncResetHelper.clearSyncData(getContext(), false);
                }
                (new SyncProgressDialog(getContext(), R.style.MyDialog, null, "数据同步", getContext().getResources().getDrawable(R.drawable.update))).show();
                dismiss();
                if (callback != null) {
                    callback.callBack(1, null);
                }
            }
        });
    }

    private void setMode(int mode) {
        this.mode = mode;
        String tips = "";
        // Any mode other than 1 or 2 leaves the tip null, which shows as empty text.
        tips = this.mode == 1 ? "为保持本地数据为最新数据，仅对最近有更新的基础资料进行数据同步，更新时间短" : null;
        tips = this.mode == 2 ? "将更新所有本地基础资料，更新时间较长，请耐心等待" : tips;
        tipsText.setText(tips);
        // Exactly one button is marked selected for modes 1 and 2.
        ptButton.setSelected(mode == 1);
        sdButton.setSelected(mode == 2);
    }
}
