/*
 * Shows the customer's orders as text rows, plus a banner for unpaid orders. loadOrders runs each
 * time the fragment resumes while visible or becomes unhidden, and posts getOrdersList.
 * networkSuccess rebuilds orderIds and the rows in the same loop, so row n always maps to orderIds
 * index n for the click handler. The banner is hidden when the unpaid count is "0"; otherwise it
 * opens combined payment with that count and total.
 */
package com.rs.dhb.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rsung.dhbplugin.network.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's order tab: the customer's orders (DingHuo/getOrdersList) as number, state and amount; a row
 * opens its OrderDetailActivity ("orderid"), and while orders are unpaid one entry with their count and total
 * opens OrderCombinePayActivity ("orders_filter"). Loaded each time the tab shows.
 */
public class OrderListFragment extends DHBFragment implements NetworkCallback {
    /**
     * Echoed back as what in networkSuccess; it is not checked there.
     */
    private static final int LOAD_ORDERS = 430;
    /**
     * Runs parallel to the adapter rows: index i holds the id of the order shown at row i. It is
     * cleared and refilled on each successful load.
     */
    private final List<String> orderIds = new ArrayList<>();
    private ListView listV;
    private TextView unpaidV;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_order_list, container, false);
        listV = view.findViewById(R.id.order_list);
        unpaidV = view.findViewById(R.id.order_list_unpaid);
        listV.setOnItemClickListener((parent, v, position, id) -> AppUtils.startActivityWithSlideRight(
                new Intent(getActivity(), OrderDetailActivity.class).putExtra("orderid", orderIds.get(position)), getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the fragment is hidden behind another tab. This check skips
        // loading then, and onHiddenChanged loads when the tab is shown.
        if (!isHidden()) {
            loadOrders();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadOrders();
        }
    }

    private void loadOrders() {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        Map<String, Object> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getOrdersList");
        // Unlike the order detail request, val goes in as a map, not a JSON string; its encoding
        // is left to postContext.
        params.put("val", val);
        HttpRequestUtils.postContext(getActivity(), this, C.BaseUrl, LOAD_ORDERS, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // A reply that comes after the fragment has detached is dropped, because the rows and
        // getString below need the activity.
        if (getActivity() == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        try {
            // Any missing key makes these getters throw JSONException. The catch then returns
            // before setAdapter, so the list shown is not replaced.
            JSONObject data = new JSONObject(result.toString()).getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            orderIds.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                orderIds.add(o.getString("orders_id"));
                // A row reads like "D001  2  ¥120.00", with the status printed as the server sent
                // it.
                rows.add(o.getString("orders_num") + "  " + o.getString("status") + "  ¥" + o.getString("order_total"));
            }
            String count = data.getString("unpaid_count");
            String total = data.getString("unpaid_total");
            // Only the exact string "0" hides the banner; any other text, empty included, shows
            // it.
            unpaidV.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
            unpaidV.setText(getString(R.string.order_list_unpaid, count, total));
            // The listener captures this load's count and total, and passes an empty filter map
            // and null search text into OrderFilterBean.
            unpaidV.setOnClickListener(v -> AppUtils.startActivityWithSlideRight(new Intent(getActivity(), OrderCombinePayActivity.class)
                    .putExtra("orders_filter", new OrderFilterBean(count, total, new HashMap<>(), null)), getActivity()));
        } catch (JSONException e) {
            return;
        }
        listV.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Failures are ignored, and the previous rows and banner stay on screen.
     */
    @Override
    public void networkFailure(int what, Object result) {
    }
}
