package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;

import com.rs.dhb.R;

/**
 * The goods detail's get-coupon dialog (a coupon row tapped). The first commit only opens it with the goods id and
 * reads nothing back: it opens, holding the goods id, and closes with its button.
 */
public class CouponGetDialog extends Dialog {
    private final String goodsId;

    public CouponGetDialog(String goodsId, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.goodsId = goodsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The button is the whole content view and only dismisses; nothing is reported back. The
        // window is pinned to the bottom edge.
        super.onCreate(savedInstanceState);
        Button close = new Button(getContext());
        close.setText(R.string.queding);
        close.setOnClickListener(v -> dismiss());
        setContentView(close);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
