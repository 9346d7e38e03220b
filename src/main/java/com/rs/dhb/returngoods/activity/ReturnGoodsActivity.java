package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A return, a screen the code only starts with extra "orderid" (the return id).
 */
public class ReturnGoodsActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
