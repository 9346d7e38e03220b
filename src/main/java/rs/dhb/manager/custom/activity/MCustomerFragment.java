/*
 * Shows a paged, pull-to-refresh list of client records, fetched ten per page from the
 * ClientManager getClientList endpoint and narrowed by optional search filters. loadCustomers
 * builds each request from searchParams, page and totalCount. The network callback hands the JSON
 * reply to parseCustomers, which installs a fresh adapter on the first page and appends every
 * later page. refresh and the pull-to-refresh listener clear the list and zero totalCount, so the
 * next load starts again at page 1. Item clicks open either a valet order screen or a client
 * detail screen. A broadcast receiver, registered in onCreateView and unregistered in onDestroy,
 * updates a client's status label in place.
 */
package rs.dhb.manager.custom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MCustomerAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.CustomResult;
import rs.dhb.manager.order.activity.MOrderValetActivity;

public class MCustomerFragment extends DHBFragment implements NetworkCallback {
    @BindView(R.id.custom_list)
    PullToRefreshListView customList;

    View emptyFooterView;
    View failView;

    private static final String PAGE_NAME = "MDataBoardashFragment";
    /**
     * Holds the most recently created fragment; the detail-screen click uses it as the target that
     * receives the activity result.
     */
    private static MCustomerFragment instance;

    /**
     * Page to request next; reset to 1 whenever totalCount is 0, and incremented before each later
     * request.
     */
    private int page = 1;
    /**
     * Total client count reported by the server; 0 means nothing is loaded for the current filter,
     * so the next load starts over at page 1.
     */
    private int totalCount;
    private MCustomerAdapter adapter;

    private List<CustomResult.Custom> customs = new ArrayList<>();

    /**
     * Filter values keyed by "search_content", "account_status", "custom_type" and "along_area";
     * when null or empty, no filter is applied.
     */
    private Map<String, String> searchParams;

    public static MCustomerFragment newInstance() {
        instance = new MCustomerFragment();
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_custom, null);
        ButterKnife.bind(this, view);

        // 初始化数据
        loadCustomers();
        // 设置视图
        setupViews();

        // Listens for "com.dhb.change" status broadcasts while the fragment lives; onDestroy
        // unregisters the receiver.
        BroadcastHelper.register(getActivity(), "com.dhb.change", statusReceiver);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Reloads from the first page; a null argument keeps the previous filter rather than clearing
     * it. Clearing customs and zeroing totalCount is what sends loadCustomers into its first-page
     * branch.
     */
    public void refresh(Map<String, String> searchParams){
        if(searchParams != null)
            this.searchParams = searchParams;
        customs.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        totalCount = 0;
        loadCustomers();
    }


    private void setupViews() {
        emptyFooterView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        failView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout,null);

        // Reaching the end of the list asks for the next page; loadCustomers itself stops once
        // every counted item is loaded.
        customList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadCustomers();
            }
        });

        customList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Same reset as refresh(), keeping the current filter.
                customs.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                totalCount = 0;
                loadCustomers();

                // The refresh indicator closes after a fixed 500 ms, whether or not the request
                // has answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customList.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    /**
     * Builds and posts one getClientList request as task 1001. Paging example with 25 clients: the
     * first call (totalCount 0) asks for page 1 and gets 10 rows; at the list end, adapter count
     * 10 < 25, so page 2 is requested, then page 3; once 25 rows are loaded, the count check
     * returns without sending a request.
     */
    private void loadCustomers() {
        String search_content = null;
        String status = null;
        String type_id = null;
        String area_id = null;

        if(searchParams != null && searchParams.size() > 0) {
             search_content = searchParams.get("search_content");
            status = searchParams.get("account_status");
            type_id = searchParams.get("custom_type");
            area_id = searchParams.get("along_area");
        }

        // The first-page branch also removes the "no more data" footer left by an earlier full
        // load. The else-if needs adapter to be set; this holds because totalCount only becomes
        // nonzero in parseCustomers, right after an adapter is created.
        if(totalCount == 0) {
            page = 1;
            ((ListView)customList.getRefreshableView()).removeFooterView(emptyFooterView);
        } else if(adapter.getCount() >= totalCount) {
            return;
        } else {
            page++;
        }
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> configs = new HashMap<>();

        // Empty filters are sent as empty strings, so every key is present in the serialized val.
        configs.put("skey", AppUtils.deviceToken);
        configs.put("step", "10");
        configs.put("page", String.valueOf(page));
        configs.put("search_content", StringUtil.isNullOrEmpty(search_content) ? "" : search_content);
        configs.put("status", StringUtil.isNullOrEmpty(status) ? "" : status);
        configs.put("type_id", StringUtil.isNullOrEmpty(type_id) ? "" : type_id);
        configs.put("area_id", StringUtil.isNullOrEmpty(area_id) ? "" : area_id);
        Map<String, String> params = new HashMap<>();
        params.put("c","ClientManager");
        params.put("a","getClientList");
        params.put("val", JsonUtils.serialize(configs));
        HttpRequestUtils.postFragment(this, url, 1001, params);
    }

    /**
     * Null JSON, or a result without data, leaves the list unchanged.
     */
    private void parseCustomers(String json) {
        if(json == null)
            return;
        CustomResult order = (CustomResult) JsonUtils.fromJson(json, CustomResult.class);
        if(order == null || order.getData() == null)
            return;

        // An empty list means a first page: the server's list replaces customs and a new adapter
        // is bound. totalCount is taken from the count string when present; otherwise it stays 0.
        if(customs.size() == 0) {
            customs = order.getData().getList();
            adapter = new MCustomerAdapter(customs, clickListener);
            customList.setAdapter(adapter);
            if(!StringUtil.isNullOrEmpty(order.getData().getCount())) {
                totalCount = Integer.valueOf(order.getData().getCount());
            }
        } else {
            // Later pages are appended to the same list the adapter already holds.
            customs.addAll(order.getData().getList());
            adapter.notifyDataSetChanged();
        }

        // When the loaded rows equal the total, for example 25 of 25, the footer marks the end of
        // the data.
        if(totalCount == adapter.getCount()) {
            ((ListView) customList.getRefreshableView()).addFooterView(emptyFooterView);
        }
    }

    /**
     * Each click passes a String array whose meaning depends on the tag.
     */
    private ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void adapterViewClicked(int tag, View view, Object valueObject) {
            // Tag 9000: values[0] is a client id and values[1] a client name. The client must be
            // known to CartHelper, and the manager settings must grant order or returns rights
            // ("T"), before the valet order screen opens; otherwise a toast is shown.
            if(tag == 9000) {
                String[] values = (String[])valueObject;
                if(!CartHelper.hasClient(values[0])) {
                    ToastUtils.showToast(getContext(), getString(R.string.meiyougai_ihf));
                    return;
                }
                if(MHomeActivity.managerSystemInfo != null &&
                        MHomeActivity.managerSystemInfo.getOrder_set() != null &&
                        ("T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights())
                                || "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights()))) {
                    Intent intent = new Intent(getActivity(), MOrderValetActivity.class);
                    intent.putExtra("client_id", values[0]);
                    intent.putExtra("client_name", values[1]);
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.zanwugai_w2q));
                }
            } else {
                // Any other tag opens the client detail screen, with values[0] as id and values[1]
                // as client_id, for a result with request code 0.
                String[] values = (String[])valueObject;
                Intent intent = new Intent(getActivity(), MCustomActivity.class);
                intent.putExtra("id", values[0]);
                intent.putExtra("client_id", values[1]);
                AppUtils.startFragmentForResultWithSlide(intent, instance, 0);
            }
        }

        @Override
        public void valueChange(int tag, Object valueObject) {

        }
    };

    /**
     * Expects a "data" extra holding an Object array of {status code, client id}. Only the first
     * client whose base client id matches is updated, and codes other than A, T, F and C leave its
     * label unchanged.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.dhb.change")) {
                Object[] result = (Object[]) intent.getSerializableExtra("data");
                String status = result[0].toString();
                String uid = result[1].toString();
                if (!StringUtil.isNullOrEmpty(uid)) {
                    for (CustomResult.Custom custom : customs) {
                        if (custom.getBase_client_id().equals(uid)) {
                            if (!StringUtil.isNullOrEmpty(status)) {
                                switch (status) {
                                    case "A": // 待激活
                                        custom.setStatus(getString(R.string.daijihuo_tl2));
                                        break;
                                    case "T": //已启用
                                        custom.setStatus(getString(R.string.yiqiyong_ac0));
                                        break;
                                    case "F": // 已停用
                                        custom.setStatus(getString(R.string.yitingyong_i20));
                                        break;
                                    case "C": // 待审核
                                        custom.setStatus(getString(R.string.daishenhe_rjk));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                    }
                    // Redraws after any broadcast with a non-empty id, even if no row matched.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void networkSuccess(int taskId, Object object) {
        // A reply of exactly "400" shows the fail layout as the list's empty view instead of being
        // parsed.
        if(taskId == 1001) {
            if(object.toString().equals("400")){
                customList.setEmptyView(failView);
            }else{
                parseCustomers(object.toString());
            }
        }
    }

    @Override
    public void networkFailure(int taskId, Object object) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page tracking under PAGE_NAME, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastHelper.unregister(getActivity(), statusReceiver);
    }
}
