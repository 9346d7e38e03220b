/*
 * Fetches one order's detail and fills a head text and a goods list that are built in code, not
 * from a layout. newInstance stores the order id in the arguments, and onCreateView reads it back,
 * builds the views and posts load so the request starts once the view is attached. networkSuccess
 * parses the reply into OrderDetailResult. It hands the data, the title and the follow label to
 * the host OrderDetailActivity, and only then writes its own views.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main page of OrderDetailActivity: loads the order (DingHuo/getOrderDetail) and shows its number, status,
 * consignee, total and goods lines; hands the order, the title and the follow label to the activity.
 */
public class OrderDetailFragment extends DHBFragment implements NetworkCallback {

    private String orderId;
    private TextView headV;
    private ListView linesV;

    public static OrderDetailFragment newInstance(String orderId) {
        OrderDetailFragment f = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderid", orderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the id stays null, and load then sends a null orders_id.
        orderId = getArguments() != null ? getArguments().getString("orderid") : null;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        headV = new TextView(getContext());
        headV.setId(R.id.order_detail_head);
        linesV = new ListView(getContext());
        linesV.setId(R.id.order_detail_lines);
        root.addView(headV);
        root.addView(linesV);
        // HttpRequestUtils.postFragment drops answers that reach a fragment not on screen: load once shown.
        root.post(this::load);
        return root;
    }

    private void load() {
        Map<String, String> val = new HashMap<>();
        // val travels as a JSON string inside the form params: c and a pick the server action, and
        // val carries skey and the order id.
        val.put("skey", AppUtils.channelCode);
        val.put("orders_id", orderId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getOrderDetail");
        params.put("val", JsonUtils.toJson(val));
        // Request code 551 comes back as type in networkSuccess; there is one request here, so
        // type is never checked.
        HttpRequestUtils.postFragment(this, C.BaseUrl, 551, params);
    }

    @Override
    public void networkSuccess(int type, Object result) {
        OrderDetailResult detail = JsonUtils.fromJson(result.toString(), OrderDetailResult.class);
        // A reply that does not parse, has no data, or arrives after the fragment has left its
        // activity is dropped, and the views keep what they showed.
        if (detail == null || detail.getData() == null || getActivity() == null) {
            return;
        }
        OrderDetailResult.OrderDetailData data = detail.getData();
        // The host must be OrderDetailActivity; any other activity makes this cast throw
        // ClassCastException.
        OrderDetailActivity host = (OrderDetailActivity) getActivity();
        host.setOrderData(data);
        host.setTitle(getString(R.string.dingdanxiangqing_t43));
        // Only is_follow "T" counts as followed; any other value, null included, shows the plain
        // follow label.
        host.setLikeText(getString("T".equals(data.getIs_follow()) ? R.string.yishoucang_wp0 : R.string.shoucang_h79));
        // The head has three lines: the number and status, then contact, phone and address, then
        // the total. A null field prints as "null".
        headV.setText(data.getOrders_num() + "  " + data.getStatus_name() + "\n" + data.getConsignee_contact() + " "
                + data.getConsignee_phone() + " " + data.getConsignee_address() + "\n" + data.getOrder_total());
        List<String> rows = new ArrayList<>();
        if (data.getList() != null) {
            for (OrderDetailResult.OrderGoods g : data.getList()) {
                // Each row reads like "Tea  3 x 12.50". A null goods list leaves the adapter with
                // no rows.
                rows.add(g.getGoods_name() + "  " + g.getNumber() + " x " + g.getWhole_price());
            }
        }
        linesV.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Failures are ignored, so the head and list stay as they were, empty on the first load.
     */
    @Override
    public void networkFailure(int type, Object result) {
    }
}
