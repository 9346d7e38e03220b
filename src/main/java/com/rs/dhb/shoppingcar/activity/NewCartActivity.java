package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/** The cart outside the home tabs (opened from goods detail, search, scan and promotions): hosts CartFragment. */
public class NewCartActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cart);
        // Only on first creation: after recreation the fragment manager restores CartFragment, and
        // adding it again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.new_cart_content, CartFragment.newInstance()).commit();
        }
    }
}
