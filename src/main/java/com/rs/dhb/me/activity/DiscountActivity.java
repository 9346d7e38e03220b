/*
 * Builds its screen in code. For any action other than choose it shows only the title. For choose
 * it lists a no-coupon row followed by one row per coupon passed in, ticks the current coupon, and
 * returns the tapped row to the caller.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons page; started with the extras "DISCOUNT_ACTION" (2 from the home page, 3 from checkout) and
 * "DISCOUNT_HIDE_RIGHT". With action 3 it lists the order's usable coupons ("discounts", the current one
 * "defaultDiscountsId") and hands the chosen one back with result code 6 ("discounts"; none = no coupon).
 */
public class DiscountActivity extends DHBActivity {
    public static final int ACTION_CHOOSE = 3;
    int action;
    boolean hideRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra("DISCOUNT_ACTION", 0);
        hideRight = getIntent().getBooleanExtra("DISCOUNT_HIDE_RIGHT", false);
        TextView title = new TextView(this);
        title.setText(R.string.youhuiquan_hm13);
        if (action != ACTION_CHOOSE) {
            setContentView(title);
            return;
        }
        final List<CheckResult.CouponListBean> coupons = new ArrayList<>();
        // Used only when it is a List; a missing extra leaves coupons empty, so the page offers
        // just the no-coupon row.
        Object given = getIntent().getSerializableExtra("discounts");
        if (given instanceof List) {
            coupons.addAll((List<CheckResult.CouponListBean>) given);
        }
        int chosenId = getIntent().getIntExtra("defaultDiscountsId", -1);
        List<String> shown = new ArrayList<>();
        // Row 0 is the no-coupon entry, so row n maps to coupons.get(n - 1); for example, a tap on
        // row 2 returns the second coupon.
        shown.add(getString(R.string.zanwuyouhui_ffh));
        for (CheckResult.CouponListBean c : coupons) {
            // A coupon whose grant_coupon_id equals chosenId gets a tick; for example, id 12 with
            // chosenId 12 shows as "✓ name -value".
            shown.add((c.getGrant_coupon_id() == chosenId ? "✓ " : "") + c.getCoupon_name() + " -" + c.getValue());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        ListView list = new ListView(this);
        list.setId(R.id.discount_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent back = new Intent();
            // Row 0 returns the result without a discounts extra, which is how the caller learns
            // that no coupon was chosen.
            if (position > 0) {
                back.putExtra("discounts", coupons.get(position - 1));
            }
            setResult(6, back);
            finish();
        });
        root.addView(list);
        setContentView(root);
    }
}
