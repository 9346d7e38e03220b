/*
 * Sends the combined-payment screen's two requests and routes their answers back to it. Both
 * requests copy the caller's filter map, add skey and sc_content, serialize the map to JSON as
 * val, and post it with c=DingHuo and the action name. The request code then picks the branch in
 * networkSuccess. Loading a page hands the parsed data to the view, and combining passes the
 * server's order count, price and order numbers on to gotoPay. The activity is kept twice, as the
 * context for the request and as the view.
 */
package com.rs.dhb.order.presenter;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.order.view.OrderCombinePayView;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the unpaid orders of the filter page by page (428) and merges the chosen ones into one payment
 * (429): payAll "2" = every order of the filter except orderNums, "1" = only orderNums, "" = every order.
 */
public class OrderCombinePayPresenter implements NetworkCallback {
    private static final int LOAD_ORDERS = 428;
    private static final int COMBINE_PAY = 429;
    private final OrderCombinePayActivity activity;
    private final OrderCombinePayView view;

    public OrderCombinePayPresenter(OrderCombinePayActivity activity) {
        this.activity = activity;
        this.view = activity;
    }

    public void loadOrders(Map<String, String> pMap, String scContent, int page) {
        Map<String, Object> val = params(pMap, scContent);
        val.put("page", String.valueOf(page));
        // step is fixed at 20 for every page asked for.
        val.put("step", "20");
        post("combinePayOrders", LOAD_ORDERS, val);
    }

    public void combinePay(String scContent, Map<String, String> pMap, String payAll, String orderNums) {
        Map<String, Object> val = params(pMap, scContent);
        val.put("pay_all", payAll);
        val.put("orders_num", orderNums);
        post("combinePay", COMBINE_PAY, val);
    }

    private Map<String, Object> params(Map<String, String> pMap, String scContent) {
        Map<String, Object> val = new HashMap<>();
        // A null filter map is allowed, and then only skey and sc_content are sent; filter keys
        // with those names are overwritten because these are put after.
        if (pMap != null) {
            val.putAll(pMap);
        }
        val.put("skey", AppUtils.channelCode);
        val.put("sc_content", scContent);
        return val;
    }

    private void post(String action, int what, Map<String, Object> val) {
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", action);
        map.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postMapParams(activity, this, C.BaseUrl, what, map);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        if (what == LOAD_ORDERS) {
            SimpleOrderItem item = JsonUtils.fromJson(result.toString(), SimpleOrderItem.class);
            // An answer that does not parse or has no data goes to onNetworkFailed with the raw
            // result.
            if (item != null && item.getData() != null) {
                view.onOrderItemsLoaded(item.getData());
            } else {
                view.onNetworkFailed(what, result);
            }
        } else if (what == COMBINE_PAY) {
            String json = result.toString();
            view.gotoPay(JsonUtils.getNestedString(json, "data", "order_count"),
                    JsonUtils.getNestedString(json, "data", "price"),
                    JsonUtils.getNestedString(json, "data", "orders_num"));
        }
    }

    @Override
    public void networkFailure(int what, Object result) {
        // A null failure result becomes an empty string, so the view never receives null.
        view.onNetworkFailed(what, result == null ? "" : result);
    }
}
