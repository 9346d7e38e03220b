/*
 * Lists by name the goods of the order being confirmed that the server reports as charged freight.
 * onCreate shows an empty list and posts the request at once, and networkSuccess fills the list
 * from the reply's charge goods.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods of the order being confirmed that are charged freight (DingHuo/getFreightFreeGoods for the chosen
 * address and dispatch mode; extras "address_id", "distrib_mode", "goods_cart" for a group buy).
 */
public class NeedFareGoodsListActivity extends DHBActivity implements NetworkCallback {

    /**
     * Created in onCreate before the request is sent, so the reply always has a list to fill.
     */
    private ListView listV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listV = new ListView(this);
        listV.setId(R.id.fare_goods_list);
        setContentView(listV);
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("address_id", getIntent().getStringExtra("address_id"));
        val.put("distrib_mode", getIntent().getStringExtra("distrib_mode"));
        // Only a caller that passes goods_cart (a group buy) adds the cart; otherwise the request
        // carries just skey, the address and the dispatch mode.
        if (getIntent().getStringExtra("goods_cart") != null) {
            val.put("cart", getIntent().getStringExtra("goods_cart"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getFreightFreeGoods");
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postContextChecked(this, C.BaseUrl, 2027, params);
    }

    @Override
    public void networkSuccess(int type, Object result) {
        // The reply's type is not checked, because this screen sends only one request. A missing
        // reply, data object or charge list gives an empty name list, so the screen shows no rows
        // instead of failing.
        NeedFareGoodsResult goods = JsonUtils.fromJson(result.toString(), NeedFareGoodsResult.class);
        List<String> names = new ArrayList<>();
        if (goods != null && goods.getData() != null && goods.getData().getChargeGoods() != null) {
            for (NeedFareGoodsResult.DataBean.ChargeGoodsBean g : goods.getData().getChargeGoods()) {
                names.add(g.getGoods_name());
            }
        }
        listV.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * A failed request leaves the empty list from onCreate in place.
     */
    @Override
    public void networkFailure(int type, Object result) {
    }
}
