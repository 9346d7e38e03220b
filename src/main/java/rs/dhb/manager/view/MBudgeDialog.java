/*
 * Builds its whole layout in code in onCreate: the payment amount, a remark field and a confirm
 * button in a white vertical column. There is no cancel button, so leaving without confirming
 * depends on the dialog's own cancel behaviour.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

import rs.dhb.manager.order.model.MBudgeResult;

/** Asks the remark for undoing a received payment (its amount shown); confirming calls back 1 with the remark. */
public class MBudgeDialog extends Dialog {
    private final MBudgeResult.MBudgeData data;
    private final ResultCallback callback;

    public MBudgeDialog(Activity activity, int theme, MBudgeResult.MBudgeData data, ResultCallback callback) {
        super(activity, theme);
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, so it looks smaller on dense screens.
        root.setPadding(40, 30, 40, 30);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView amount = new TextView(getContext());
        amount.setText(data.getAmount());
        root.addView(amount);
        final EditText remark = new EditText(getContext());
        root.addView(remark);
        Button ok = new Button(getContext());
        ok.setText(R.string.queding_mqj);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the callback runs with the dialog already
                // closed; the remark may be empty, as nothing checks it.
                dismiss();
                // Code 1 marks confirmation; this dialog sends no other code.
                callback.callBack(1, remark.getText().toString());
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
