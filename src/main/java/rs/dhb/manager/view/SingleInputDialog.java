/*
 * Modal single-line text prompt with a title, hint and a live "typed/max" counter, which returns
 * the entered text to a ResultCallback under the caller's requestCode. Construction stores the
 * settings and turns off back-key and outside-touch cancelling. onCreate builds the views, caps
 * input at maxLength and fills in any preset text. The OK handler validates against required and
 * minLength before reporting and closing, while Cancel closes without reporting.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;

public class SingleInputDialog extends Dialog {

    private ResultCallback callback;
    private String title;
    private String hint;
    private String emptyMessage;
    private boolean required;
    private int requestCode;
    private String presetText;
    /**
     * These defaults apply when the shorter constructor is used, which also leaves presetText
     * null.
     */
    private int minLength=4;
    private  int maxLength=100;

    EditText inputEdit;
    TextView countView;


    public SingleInputDialog(Context context, int themeResId, String title, String presetText, String hint, String emptyMessage, boolean required, ResultCallback callback, int requestCode, int min,int max) {
        super(context, themeResId);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.title = title;
        this.hint = hint;
        this.callback = callback;
        this.required = required;
        this.requestCode = requestCode;
        this.emptyMessage = emptyMessage;
        this.presetText = presetText;
        minLength = min;
        maxLength = max;
    }

    public SingleInputDialog(Context context, int themeResId, String title, String hint, String emptyMessage, boolean required, ResultCallback callback, int requestCode) {
        super(context, themeResId);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.title = title;
        this.hint = hint;
        this.callback = callback;
        this.required = required;
        this.requestCode = requestCode;
        this.emptyMessage = emptyMessage;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m_1input);

        countView = (TextView) findViewById(R.id.dialog1_tv_count);
        TextView titleView = (TextView) findViewById(R.id.dialog1_title);
        inputEdit = (EditText) findViewById(R.id.dialog1_edt_suggestion);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.toString().length();
                // Runs on every edit, including the preset text set at the end of onCreate, so the
                // counter tracks the content; e.g. 7 characters with max 100 shows "7/100".
                countView.setText(count + "/" +maxLength);
            }
        });
        // TextView applies these filters to setText too, so a preset longer than maxLength is cut
        // to maxLength characters.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        Button cancelBtn = (Button) findViewById(R.id.dialog1_btn_cancel);
        Button okBtn = (Button) findViewById(R.id.dialog1_btn_ok);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback the OK button does nothing and the dialog stays open.
                if (callback != null) {
                    if (StringUtil.isEmpty(inputEdit.getText().toString())&&required) {

                        ToastUtils.show(getContext().getApplicationContext(), emptyMessage);
                    } else {
                        String result = inputEdit.getText().toString();
                        // The minimum length applies only when required is true; e.g. with the
                        // default min 4, "abc" is rejected with a toast showing 4 and the max,
                        // while "abcd" is accepted. When not required, any text, empty included,
                        // is returned.
                        if (required&&result.length()<minLength ){
                            ToastUtils.show(getContext(), String.format(AppUtils.appContext.getString(R.string.qingshuru_odi),minLength,maxLength));
                            return;
                        }
                        callback.callBack(requestCode, result);

                        dismiss();
                    }


                }

            }
        });
        titleView.setText(title);
        inputEdit.setHint(hint);
        // Set before the preset text so that, when presetText is non-null, the watcher overwrites
        // this with its real length.
        countView.setText("0/" + maxLength);
        if (presetText != null) {
            inputEdit.setText(presetText);
        }
    }


}
