package com.rs.dhb.quickbuy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.goods.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-buy page (re-order goods bought before); a screen the code only starts, with the extra "type"
 * (0 = quick buy). goodsItems is the list QuickBuyPresenter fills.
 */
public class QuickBuyActivity extends DHBActivity {
    public static List<GoodsItem> goodsItems = new ArrayList<>();
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        TextView title = new TextView(this);
        title.setText(R.string.kuaisugouhuo_hm14);
        setContentView(title);
    }
}
