package com.rs.dhb.sale.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/** The promotions page the home page opens ("view all" promotions); a screen the code only starts. */
public class SaleListActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.cuxiaohuodong_hm12);
        setContentView(title);
    }
}
