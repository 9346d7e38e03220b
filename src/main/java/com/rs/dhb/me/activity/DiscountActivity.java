package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * The coupons page; a screen the code only starts, with the extras "DISCOUNT_ACTION" (2 from the home page)
 * and "DISCOUNT_HIDE_RIGHT".
 */
public class DiscountActivity extends DHBActivity {
    int action;
    boolean hideRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra("DISCOUNT_ACTION", 0);
        hideRight = getIntent().getBooleanExtra("DISCOUNT_HIDE_RIGHT", false);
        TextView title = new TextView(this);
        title.setText(R.string.youhuiquan_hm13);
        setContentView(title);
    }
}
