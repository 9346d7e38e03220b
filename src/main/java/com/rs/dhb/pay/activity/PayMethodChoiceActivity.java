package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rsung.dhbplugin.common.BroadcastHelper;

import java.io.Serializable;

/**
 * The pay-method screen: hosts PayMethodChoiceFragment for the order its callers give ("payData" = the
 * submitted order, "type", "from", "isGroupBuy"; from combined pay "unPayOrderCount", "orderNum" (a comma list) and "price").
 */
public class PayMethodChoiceActivity extends DHBActivity {

    Serializable payData;
    String type;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payData = getIntent().getSerializableExtra("payData");
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        String orderNum = getIntent().getStringExtra("orderNum");
        String price = getIntent().getStringExtra("price");
        // A submitted cart order carries its own number and total, and these override the orderNum
        // and price extras.
        if (payData instanceof CartRerurnBackResult.ReturnData) {
            orderNum = ((CartRerurnBackResult.ReturnData) payData).getOrders_num();
            price = ((CartRerurnBackResult.ReturnData) payData).getOrder_total();
        }
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.container_inner);
        setContentView(root);
        // Only on first creation: after a recreate the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            // commitNow makes the fragment present before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), PayMethodChoiceFragment.newInstance(orderNum, price,
                            getIntent().getStringExtra("unPayOrderCount")))
                    .commitNow();
        }
    }

    /** Back from an order just placed leaves as the order's other ways out do: to the order tab, the cart told. */
    @Override
    public void onBackPressed() {
        // Every entry except a just-submitted order goes back normally.
        if (!"submit_order".equals(from)) {
            super.onBackPressed();
            return;
        }
        AppUtils.debugFlag = true;
        // Tells the cart the order went through and home to reload its discounts before going
        // there.
        BroadcastHelper.sendBroadcast(getApplicationContext(), null, "shoppingcar.to.oderok");
        BroadcastHelper.sendBroadcast(getApplicationContext(), null, "com.home.loadDiscounts");
        AppUtils.startActivityWithSlideRight(new Intent(this, HomeActivity.class), this);
        // Finished so that back from home does not return to this screen.
        finish();
    }
}
