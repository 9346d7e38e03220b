/*
 * Lists the salesperson's orders or returns and sends each tap where it belongs. refresh builds
 * one request from the filter in screenMap, the search word and the optional client_id argument.
 * networkSuccess replaces orders with the answer and sets a fresh MOrderListAdapter, which reports
 * taps back through adapterViewClicked. search and applyScreenMap change the kept state and
 * reload. The payment screen is started for a result, so a successful payment reloads the list
 * too.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MOrderListAdapter;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.pay.MPayMethodChoiseActivity;

/**
 * A page of the salesperson's orders (or returns): all of them, or one customer's (client_id) as MCustomActivity
 * shows them. It keeps the search word and the filter chosen on MOrderScreenningActivity. Loading and listing the
 * orders: OrderManager/getOrdersList (getReturnsList for returns), shown by MOrderListAdapter. A row opens the
 * order's detail (MOrderDetailActivity), "pay" the payment methods, "payment records" the detail page's records,
 * "buy again" a new valet order for the same customer.
 */
public class MOrderFragment extends DHBFragment implements NetworkCallback, ItemClickListener {
    /**
     * Used both as the list request's code and as the request code of the payment screen, which
     * onActivityResult checks.
     */
    private static final int HTTP_LIST = 550;
    /**
     * Filter fields sent with every list request; applyScreenMap replaces them as a whole.
     */
    private final Map<String, String> screenMap = new HashMap<>();
    /**
     * Null until search is called; a null word sends no search_content.
     */
    private String searchContent;
    /**
     * Backing list of the adapter, cleared and refilled on each answer.
     */
    private final List<OrderListModel.OrderList> orders = new ArrayList<>();
    private ListView listView;

    /**
     * Builds an ordinary order list; a null clientId sends no client_id, so the list is not
     * limited to one customer.
     */
    public static MOrderFragment newInstance(String clientId) {
        return newInstance(clientId, false);
    }

    public static MOrderFragment newInstance(String clientId, boolean isReturn) {
        MOrderFragment fragment = new MOrderFragment();
        Bundle args = new Bundle();
        args.putString("client_id", clientId);
        args.putBoolean("isReturn", isReturn);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order, container, false);
        listView = (ListView) view.findViewById(R.id.order_lv);
        refresh();
        return view;
    }

    /**
     * A page without arguments is an order list.
     */
    private boolean isReturn() {
        return getArguments() != null && getArguments().getBoolean("isReturn");
    }

    /** Loads the orders again with the current search word and filter. */
    public void refresh() {
        // Before onCreateView there is no list to fill. A search or filter set earlier is only
        // stored, and the refresh in onCreateView sends it.
        if (listView == null) {
            return;
        }
        // The filter is copied first, so skey, client_id and search_content written after it win
        // over any filter key of the same name. For example, filter {orders_num:"A1"} with search
        // "tea" sends {orders_num:"A1", skey:token, search_content:"tea"}.
        Map<String, String> val = new HashMap<>(screenMap);
        val.put("skey", AppUtils.deviceToken);
        if (getArguments() != null && getArguments().getString("client_id") != null) {
            val.put("client_id", getArguments().getString("client_id"));
        }
        if (searchContent != null) {
            val.put("search_content", searchContent);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", isReturn() ? "getReturnsList" : "getOrdersList");
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFragment(this, C.BaseUrl, HTTP_LIST, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // Drops answers to other codes, bodies that are not a JSON object, and answers that arrive
        // before the view exists.
        if (what != HTTP_LIST || !String.valueOf(result).startsWith("{") || listView == null) {
            return;
        }
        OrderListModel model = JsonUtils.fromJson(String.valueOf(result), OrderListModel.class);
        // An answer that fails to parse, or has no list, leaves the page empty rather than showing
        // the old rows.
        orders.clear();
        if (model != null && model.getData() != null && model.getData().getList() != null) {
            orders.addAll(model.getData().getList());
        }
        listView.setAdapter(new MOrderListAdapter(getContext(), orders, this, isReturn(), false, null, null));
    }

    @Override
    public void networkFailure(int what, Object error) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen reloads; cancelling leaves the list as it is.
        if (requestCode == HTTP_LIST && resultCode == android.app.Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void adapterViewClicked(int position, View view, Object data) {
        // The type of the adapter's data decides the action: an order object means buy again, a
        // Map tagged "record" means payment records, any other Map means payment, and a String is
        // an order or return id.
        if (data instanceof OrderListModel.OrderList) {
            OrderListModel.OrderList order = (OrderListModel.OrderList) data;
            Intent intent = new Intent(getActivity(), MOrderValetActivity.class);
            intent.putExtra("client_id", order.getClient_id());
            intent.putExtra("client_name", order.getClient_name());
            startActivity(intent);
        } else if (data instanceof Map && view != null && "record".equals(view.getTag())) {
            Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
            intent.putExtra(MOrderDetailActivity.PAY_RECORD, (Serializable) data);
            startActivity(intent);
        } else if (data instanceof Map) {
            Map<String, String> pay = (Map<String, String>) data;
            Intent intent = new Intent(getActivity(), MPayMethodChoiseActivity.class);
            // Each map entry becomes its own string extra, so the payment screen reads the keys
            // directly rather than a map.
            for (Map.Entry<String, String> e : pay.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            startActivityForResult(intent, HTTP_LIST); // a paid order shows its new state
        } else if (data instanceof String) {
            Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
            // On a returns list the id goes under returns_id, so MOrderDetailFragment asks the
            // server for a return.
            intent.putExtra(isReturn() ? "returns_id" : "orders_id", (String) data);
            startActivity(intent);
        }
    }

    @Override
    public void valueChange(int position, Object data) {
    }

    /** Whether back should leave this page (it keeps no inner page). */
    public boolean canGoBack() {
        return true;
    }

    /**
     * Passing null clears the search word.
     */
    public void search(String content) {
        searchContent = content;
        refresh();
    }

    /** The filter chosen on MOrderScreenningActivity (its "screen_map"). */
    public void applyScreenMap(Map<String, String> map) {
        // Clearing first drops any field left out of the new filter. MOrderScreenningActivity
        // leaves empty fields out, so emptying a field removes it from the request.
        screenMap.clear();
        if (map != null) {
            screenMap.putAll(map);
        }
        refresh();
    }
}
