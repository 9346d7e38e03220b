package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The goods of a valet order that are not shipped free. Started with address_id, distrib_mode, total_orders_price,
 * goods_id, goods_num and client_id; the order form keeps its entry hidden, and nothing describes the list, so the
 * screen shows the order's goods ids only.
 */
public class MNeedFareGoodsListActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // Shown as passed. Without goods_id, getStringExtra gives null, and setText(null) leaves
        // the view empty.
        view.setText(getIntent().getStringExtra("goods_id"));
        setContentView(view);
    }
}
