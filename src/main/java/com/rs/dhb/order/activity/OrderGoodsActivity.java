/*
 * Lists the goods of one split order passed in the intent, one row per option of each goods, in a
 * ListView built in code.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;

import java.util.ArrayList;
import java.util.List;

/** The goods of one split of the order being confirmed (extra "goods", a SplitOrder): name, quantity and price. */
public class OrderGoodsActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a CheckResult.SplitOrder; a missing extra gives null and an empty
        // list.
        CheckResult.SplitOrder split = (CheckResult.SplitOrder) getIntent().getSerializableExtra("goods");
        List<String> rows = new ArrayList<>();
        if (split != null && split.getGoods() != null) {
            for (CheckResult.Goods.ListBean g : split.getGoods()) {
                // A goods with two options yields two rows, each "name  number x price" taken from
                // that option.
                for (CheckResult.Goods.ListBean.OptionDataBean o : g.getOption_data()) {
                    rows.add(g.getGoods_name() + "  " + o.getNumber() + " x " + o.getWhole_price());
                }
            }
        }
        ListView list = new ListView(this);
        list.setId(R.id.order_goods_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
