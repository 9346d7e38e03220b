package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.home.model.DiscountsModel;

/**
 * The home page's coupon pop-up: how many coupons the customer got and each one's name, amount and end
 * date. "View" tells the caller (callback type 0) and closes.
 */
public class DiscountsDialog extends Dialog {

    private final DiscountsModel.DataBean data;
    private final ResultCallback callback;

    public DiscountsDialog(Context context, DiscountsModel.DataBean data, ResultCallback callback) {
        super(context);
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // data must not be null. A null coupon list shows only the title and the button.
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleV = new TextView(context);
        titleV.setText(context.getString(R.string.ninyouxinyouhuiquan_hm4, data.getCount()));
        root.addView(titleV);
        if (data.getList() != null) {
            for (DiscountsModel.CouponBean coupon : data.getList()) {
                TextView couponV = new TextView(context);
                // Each row holds the name, two spaces, "￥" with the amount, two spaces, then the
                // end date, with each value shown as the model gives it.
                couponV.setText(coupon.getCoupon_name() + "  ￥" + coupon.getAmount() + "  " + coupon.getEnd_date());
                root.addView(couponV);
            }
        }
        Button viewV = new Button(context);
        viewV.setText(R.string.chakan_hm5);
        viewV.setId(android.R.id.button1); // the system's confirm button id, as the app's question dialogs have
        // The callback is optional and runs before the dialog closes.
        viewV.setOnClickListener(v -> {
            if (callback != null) {
                callback.callBack(0, null);
            }
            dismiss();
        });
        root.addView(viewV);
        setContentView(root);
    }
}
