package com.rs.dhb.promotion.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * A package's (combo's) page; a screen the code only starts, with the extra "package_id", or "goods_id" and
 * "index" for the packages of a goods.
 */
public class ComboDetailActivity extends DHBActivity {
    String packageId;
    String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be null, because getStringExtra gives null when the starter sent the
        // other one. "index" is not read here.
        packageId = getIntent().getStringExtra("package_id");
        goodsId = getIntent().getStringExtra("goods_id");
        TextView title = new TextView(this);
        title.setText(R.string.taocan_z7o);
        setContentView(title);
    }
}
