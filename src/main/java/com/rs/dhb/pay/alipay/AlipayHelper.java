/*
 * Starts an Alipay payment from an Activity and reports the outcome to a PayResultListener. pay2
 * takes an order string that is already prepared. startPayment builds one from the partner and
 * seller constants, signs it with RsaSigner and appends the sign and sign type. In both cases
 * PayTask.pay runs on a new thread and its result string is sent to the handler, which parses it
 * with PayResult and calls onPaySuccess or onPayFailure, or only shows a toast for code 8000.
 */
package com.rs.dhb.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.PayResultListener;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipayHelper {

    private static final String PRIVATE_KEY = "";
    private static final String PUBLIC_KEY = "";
    private static final String NOTIFY_URL = "";

    // 合作商户ID
    public static final String PARTNER = "";

    // 商户收款账号
    public static final String SELLER_ID = "";

    /**
     * The what codes that the handler switches on to route messages.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CHECK_RESULT = 2;

    /**
     * Used to build each PayTask and as the parent for the dialog and toasts; startPayment's
     * dialog can finish it.
     */
    private Activity activity;
    private PayResultListener callback;

    public AlipayHelper(Activity activity, PayResultListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay2(final String orderInfo) {
        // 必须异步调用
        final String orderInfo1 = orderInfo;
        // PayTask.pay is run on its own thread rather than the caller's, and its result reaches
        // the handler as a message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                //sdk 支付
                 String result = alipay.pay(orderInfo1, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                // The raw result string travels in obj, and the handler casts it back to String.
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void startPayment(final View v) {
        // If the partner, seller or private key constant is empty, a warning dialog is shown whose
        // OK button finishes the activity, and no payment starts.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER_ID)
                || TextUtils.isEmpty(PRIVATE_KEY)) {
            new AlertDialog.Builder(activity)
                    .setTitle(AppUtils.appContext.getString(R.string.jinggao_e0s))
                    .setMessage(AppUtils.appContext.getString(R.string.xuyaopei_r2q))
                    .setPositiveButton(AppUtils.appContext.getString(R.string.queding_mqj),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    activity.finish();
                                }
                            }).show();
            return;
        }
        // Two string resources are used as subject and body, and the price is passed as an empty
        // string.
        String orderInfo = buildOrderInfo(AppUtils.appContext.getString(R.string.ceshide_f4n), AppUtils.appContext.getString(R.string.gaiceshi_u8e), "");

        // 完整的符合支付宝参数规范的订单信息
        String sig = signOrder(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sig = URLEncoder.encode(sig, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the unencoded signature is still used below.
            e.printStackTrace();
        }
        // Produces orderInfo&sign="<encoded signature>"&sign_type="RSA", where the sign is the
        // only encoded value.
        final String payInfo = orderInfo + "&sign=\"" + sig + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the helper is built, so it runs on that thread's Looper; the no-argument
     * Handler needs that thread to have a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    String aliResult = (String) msg.obj;
                    PayResult payResult = new PayResult(aliResult);
                    // The status is taken from the parsed result string; the branches below
                    // compare it as text.
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Both callbacks get the fixed code 100 and null as their second argument.
                        callback.onPaySuccess(100, null);
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // For 8000 only a toast is shown, so the listener gets neither success nor
                        // failure.
                        ToastUtils.show(activity, AppUtils.appContext.getString(R.string.zhifujie_yy7));
                    } else {
                        // 其他值就可以判断为支付失败
                        callback.onPayFailure(100, null);
                    }
                    break;
                case MSG_CHECK_RESULT:
                    ToastUtils.show(activity, AppUtils.appContext.getString(R.string.jianchajie_xmc));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取支付宝SDK版本号并提示
     */
    public void checkVersion() {
        // Runs on the caller's thread, unlike the payment calls.
        PayTask payTask = new PayTask(activity);
        String version = payTask.getVersion();
        ToastUtils.show(activity, version);
    }


    /**
     * Builds key="value" pairs joined by &. Each value is wrapped in double quotes and not
     * escaped, so a quote inside subject or body would break the format. The string is signed
     * exactly as built.
     */
    private String buildOrderInfo(String subject, String body, String price) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=" + "\"" + PARTNER + "\"");
        sb.append("&seller_id=" + "\"" + SELLER_ID + "\"");
        sb.append("&out_trade_no=" + "\"" + generateOutTradeNo() + "\"");
        sb.append("&subject=" + "\"" + subject + "\"");
        sb.append("&body=" + "\"" + body + "\"");
        sb.append("&total_fee=" + "\"" + price + "\"");

        sb.append("&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"");

        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        sb.append("&return_url=\"m.alipay.com\"");

        return sb.toString();
    }

    /**
     * A date prefix from the formatter is joined with a random int, which may be negative and so
     * start with '-', and the result is cut to its first 15 characters.
     */
    private String generateOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
        String prefix = format.format(new Date());
        String suffix = String.valueOf(new Random().nextInt());
        return (prefix + suffix).substring(0, 15);
    }

    private String signOrder(String orderInfo) {
        // Signs with the PRIVATE_KEY constant; startPayment calls this only after checking that
        // the key is not empty.
        return RsaSigner.sign(orderInfo, PRIVATE_KEY);
    }

    private String getSignType() {
        // Always RSA, matching the RsaSigner used in signOrder.
        return "sign_type=\"RSA\"";
    }
}
