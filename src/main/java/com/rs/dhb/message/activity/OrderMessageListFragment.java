/*
 * Shows order messages in pages of 10, starting with page 1. More pages load when the last row
 * becomes visible, and a pull-to-refresh resets everything. loadOrders advances the page counter
 * and sends a tag-701 request; networkSuccess passes the parsed data to showOrders, which appends
 * rows to one list shared with the adapter. networkFailure steps the counter back. A tap opens the
 * order detail screen or the return-goods screen, depending on the message's content type.
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderMessageAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.message.model.MessageOrderResult;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMessageListFragment extends DHBFragment implements
        NetworkCallback {

    private static final String TAG = "OrderMessageListFragment";

    private OrderMessageAdapter adapter;
    private List<MessageOrderResult.MessageOrders> orders;

    @BindView(R.id.od_msg_list)
    PullToRefreshListView listV;
    @BindView(R.id.od_msg_list_no)
    TextView msgHit;

    View rootView;
    /**
     * The page size is sent to the server as the "step" string.
     */
    private final String pageStep = "10";
    /**
     * Holds the last page number requested; 0 means no page has been requested yet, so the first
     * load sends page 1.
     */
    private int page = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fgm_order_msg_list, null);
        ButterKnife.bind(this, rootView);
        setupListeners();
        loadOrders();
        return rootView;
    }

    /**
     * 展示订单列表
     */
    private void showOrders(MessageOrderResult.MessageOrderData data) {
        // An empty page before any rows were shown hides the list and shows the empty hint. Once
        // an adapter exists, an empty page only shows a "no more" toast, even straight after a
        // refresh has cleared the list.
        if (data.getMsgOrders() == null || data.getMsgOrders().size() == 0) {
            if (adapter == null) {
                listV.setVisibility(View.GONE);
                msgHit.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast(getContext(),getString(R.string.meiyougeng_xxg));
            }
            return;
        }
        // The first page's list becomes orders, and later pages are appended to it; the adapter
        // holds this same list.
        if (orders == null) {
            orders = data.getMsgOrders();
        } else {
            orders.addAll(data.getMsgOrders());
        }
        if (adapter == null) {
            adapter = new OrderMessageAdapter(getContext().getApplicationContext(), orders);
            adapter.setItemClickListener(clickListener);
            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置listview监听器
     */
    private void setupListeners() {

        listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row becomes visible, the next page number is requested.
                loadOrders();
            }
        });
        listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 0 makes the following loadOrders request page 1.
                page = 0;
                if (orders != null) {
                    orders.clear();
                    // The adapter may not exist yet if nothing has been shown, so it is notified
                    // only when present.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                loadOrders();
                // The refresh indicator closes after a fixed 500 ms, whether or not the request
                // has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Call onRefreshComplete when the list has been
                        // refreshed.
                        listV.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    private ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void adapterViewClicked(int position, View convertView, Object data) {

            // Position is used directly as an index into orders, the list the adapter was built
            // with.
            MessageOrderResult.MessageOrders mo = (MessageOrderResult.MessageOrders) orders.get(position);
            Intent intent;
            // Only content type "order" opens the order detail screen; any other type, including
            // null, opens the return-goods screen. Both pass the content id as "orderid".
            if ("order".equals(mo.getContent_type())) {
                intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderid", mo.getContent_id());
            } else {
                intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                intent.putExtra("orderid", mo.getContent_id());
            }
            AppUtils.startActivityWithSlideRight(intent, getActivity());
        }

        @Override
        public void valueChange(int id, Object data) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming does not reload the orders; loads happen only on create, on reaching the last
        // row, or on pull-to-refresh.
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * 加载订单
     */
    private void loadOrders() {

        // A loading dialog is shown for every page request, including automatic next-page loads.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("skey", AppUtils.channelCode);
        valueMap.put("step", pageStep);
        // Pre-increment: the page counter advances before sending and is stepped back if the
        // request fails, so a failed page is requested again on the next load.
        valueMap.put("page", String.valueOf(++page));

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "msgOrdersList");
        params.put("val",
                JsonUtils.toJson(valueMap));
        // Tag 701 is the value that networkSuccess and networkFailure check.
        HttpRequestUtils.postFragment(this, url, 701, params);
    }

    @Override
    public void networkSuccess(int method, Object object) {

        // Only request code 701 is handled; failures only step the page counter back, so the
        // loading dialog state depends on HttpRequestUtils.
        if (method == 701) {
            MessageOrderResult result = (MessageOrderResult) JsonUtils.fromJson(object.toString(),
                    MessageOrderResult.class);
            // A response that fails to parse is ignored, and the page counter stays advanced.
            if (result != null) {
                showOrders(result.getData());
            }
        }
    }

    @Override
    public void networkFailure(int method, Object object) {
        // For example, if the request for page 3 fails, page drops to 2 and the next load asks for
        // 3 again. The page > 0 guard keeps the counter from going negative.
        if (method == 701 && page > 0) {
            page--;
        }
    }
}
