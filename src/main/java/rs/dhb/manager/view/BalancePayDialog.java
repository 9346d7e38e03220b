/*
 * Shows a centered confirmation dialog with two amounts, read from a caller-supplied map under
 * BALANCE_KEY and CRT_PRICE_KEY and each prefixed with a yuan sign. Cancel just dismisses the
 * dialog. Confirm reports code 999 and the CRT_PRICE_KEY value to the ResultCallback without
 * closing the dialog. A NetworkCallback field holds a success handler that, for request code 1091,
 * shows a success toast and dismisses.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.util.Map;

import rs.dhb.manager.order.model.MOrderDetailResult;

public class BalancePayDialog extends Dialog {
    private ResultCallback callback;
    private MOrderDetailResult.MOrderDetailData orderDetail;
    private Context context;
    public static final int CODE_CANCEL = 0X1;
    public static final int CODE_CONFIRM = 0X2;

    /**
     * Handles replies by request code: only 1091 is acted on, and failures are ignored.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int method, Object object) {
            switch (method) {
                case 1091: {
                    ToastUtils.show(context, AppUtils.appContext.getString(R.string.shenqingchenggong_ts8));
                    dismiss();
                    break;
                }
            }
        }

        @Override
        public void networkFailure(int method, Object object) {

        }
    };
    private Map<String, String> params;

    public static final String BALANCE_KEY = "balance";
    public static final String CRT_PRICE_KEY = "crt_price";

    /**
     * params must be non-null before show(), since onCreate reads both keys from it; a missing key
     * shows as the yuan sign followed by "null".
     */
    public BalancePayDialog(Context context, int themeResId, Map<String, String> params, ResultCallback callback) {
        super(context, themeResId);
        this.callback = callback;
        this.params = params;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m_balance_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Button mAlertBtnCancel = (Button) findViewById(R.id.alert_btn_cancel);
        Button mAlertBtnOk = (Button) findViewById(R.id.alert_btn_ok);

        TextView tvMoney = (TextView) findViewById(R.id.tv_all_money);
        TextView tvCurMoney = (TextView) findViewById(R.id.tv_cur_money);
        tvMoney.setText("￥" + params.get(BALANCE_KEY));
        tvCurMoney.setText("￥" + params.get(CRT_PRICE_KEY));

        mAlertBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mAlertBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is left open here, so the caller decides whether to dismiss it after
                // handling code 999.
                callback.callBack(999, params.get(CRT_PRICE_KEY));
            }
        });
    }

    /**
     * Centers the window and applies the given animation style; the attributes object is fetched
     * first and written back afterwards.
     */
    public void setWindowAnimation(int animationResId) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animationResId);
        window.setAttributes(params);
    }

}
