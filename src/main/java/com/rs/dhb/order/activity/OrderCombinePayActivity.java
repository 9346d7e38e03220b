/*
 * Lets the user pick unpaid orders matching a filter and pay them together. The filter passed in
 * the intent supplies the grand total count and price, which seed the running selection shown at
 * the bottom. Pages of orders are requested through the presenter and arrive in
 * onOrderItemsLoaded, where each new item takes the current select-all state. Checkbox callbacks
 * from the adapter and the select-all button change the running count and price by deltas. The pay
 * button sends the select-all mode plus the order numbers that differ from it, and gotoPay then
 * opens the payment method screen.
 */
package com.rs.dhb.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.R;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.ActivityComponent;
import com.rs.dhb.order.adapter.CombinePayListAdapter;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.order.presenter.OrderCombinePayPresenter;
import com.rs.dhb.order.view.OrderCombinePayView;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @Description : 合并支付
 */
public class OrderCombinePayActivity extends BasePresenterActivity implements
        View.OnClickListener, OrderCombinePayView {

    public static final String TAG = "OrderCombinePayActivity";

    @Inject
    public OrderCombinePayPresenter presenter;

    @BindView(R.id.header_back)
    ImageButton backBtn;

    @BindView(R.id.header_title)
    TextView titleTv;

    @BindView(R.id.order_combine_pay_refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.order_combine_pay_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.order_combine_pay_select_all)
    ImageButton selectAll;

    @BindView(R.id.order_combine_pay_select_num)
    TextView selectNumTv;

    @BindView(R.id.order_combine_pay_select_price)
    TextView selectPriceTv;

    @BindView(R.id.order_combine_pay_ll1)
    LinearLayout selectAllLayout;

    @BindView(R.id.order_combine_pay_ll2)
    LinearLayout toPayLayout;

    @BindView(R.id.no_data_layout)
    LinearLayout nodata;

    /**
     * Orders loaded so far, in page order. It stays null until the first non-empty page arrives,
     * and item positions reported by the adapter index into it.
     */
    private List<SimpleOrderItem.OrderData> orderList;

    private CombinePayListAdapter adapter;

    /**
     * Read from the intent extras in readFilterArgs. Every order request and the combined payment
     * reuse its query map and search content.
     */
    private OrderFilterBean filter;

    /**
     * Page number sent with each request, starting at 1. onOrderItemsLoaded treats page 1 as a
     * fresh list.
     */
    private int page = 1;

    /**
     * Running totals shown at the bottom. They change only by deltas through updateSelection, or
     * are reset in setAllSelected.
     */
    private int selectedCount = 0;

    private double selectedPrice = 0;

    /**
     * Totals for every order matching the filter, taken from the intent. Selecting all can
     * therefore show the full amount before every page has loaded.
     */
    private int totalCount = 0;

    private double totalPrice = 0;

    /**
     * 全选按钮的状态
     * selectAll button is selected or not
     */
    private boolean allChecked = true;

    /**
     * Set once the service reports the end of the list. It lets onAllItemsChecked restore the full
     * totals even when select-all was off.
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_combine_pay);
        ButterKnife.bind(this);
        initViews();
        readFilterArgs();
    }

    private void readFilterArgs() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filter = bundle.getParcelable("orders_filter");
            // Both values must be numeric strings. The price may carry thousands separators, so
            // "1,234.50" is parsed as 1234.50 once the commas are removed.
            totalCount = Integer.parseInt(filter.getOrderNum());
            totalPrice = Double.parseDouble(filter.getOrderPrice().replace(",", ""));
            // Everything starts selected because allChecked is true, so the initial selection is
            // the filter's full count and price added to zero.
            updateSelection(totalCount, totalPrice);
            requestOrders();
        }
    }

    private void initViews() {
        backBtn.setOnClickListener(this);
        toPayLayout.setOnClickListener(this);
        selectAll.setSelected(allChecked);
        selectAll.setOnClickListener(this);

        titleTv.setText(getString(R.string.order_combine_pay_title));
        refreshLayout.setBottomView(new LoadingView(this));
        // Pull-down refresh is turned off and only the bottom load-more view is used.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                reloadFirstPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadNextPage();
            }
        });

        // Posted so the header is cleared after the layout has been set up.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(null);
            }
        });

        recyclerView.setLayoutManager(new DHBLinearLayoutManager(this, 1, false));
    }

    /**
     * 更新底部选中项
     * update counts and sum price of selected orders
     */
    public void updateSelection(int count, double money) {
        // The arguments are deltas, not new totals. Example: starting from 5 orders worth 300,
        // unchecking one with 80 unpaid calls this with (-1, -80), giving 4 orders worth 220.
        selectedCount += count;
        selectedPrice = NumberUtil.add2(selectedPrice, money);
        selectNumTv.setText(String.format(getString(R.string.order_count), selectedCount + ""));
        selectPriceTv.setText(
                CommonUtils.applyPriceSizeSpan("\u00a5 " + selectedPrice, R.dimen.dimen_18_dip));

        // The pay button is disabled and greyed whenever the selected amount is zero or below, as
        // after select-all is turned off.
        if (selectedPrice <= 0) {
            /*设置前往合并支付按钮的可用状态*/
            toPayLayout.setEnabled(false);
            toPayLayout.setBackgroundColor(getResources().getColor(R.color.gray1));
        } else {
            toPayLayout.setEnabled(true);
            toPayLayout.setBackgroundResource(R.drawable.button_gradient_bg_orange);
        }
    }

    /**
     * 加载下一页数据
     * load next page orders from service
     */
    private void loadNextPage() {
        // The page number is advanced before the request, so it already matches the response when
        // onOrderItemsLoaded checks for page 1.
        page += 1;
        requestOrders();
    }

    /**
     * 重新加载数据(下拉刷新数据)
     * refresh order list grid data, load orders from start again.
     */
    private void reloadFirstPage() {
        // Discards the list and adapter so that the page-1 response builds them anew.
        orderList.clear();
        orderList = null;
        adapter = null;
        page = 1;
        requestOrders();
    }

    private void requestOrders() {
        presenter.loadOrders(filter.getP_map(),
                filter.getScContent(),
                page);
    }

    @Override
    public void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onNetworkFailed(int api, Object error) {
        // 429 dismisses the loading dialog opened by the pay button and then shares the failure
        // toast of 428. Other codes are only logged.
        switch (api) {
            case 429:
                LoadingDialog.dismissDialog();
                // 继续提示请求失败
            case 428:
                ToastUtils.showToast(this, getString(R.string.request_fail));
                break;
            default:
                break;
        }
        if (AppUtils.debugFlag) {
            Log.e(TAG, "netWorkRequestFailed: " + error.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.order_combine_pay_select_all:
                // The new state is the opposite of what the button currently shows, not of the
                // field. Unchecking a single item clears the button without changing allChecked.
                allChecked = !selectAll.isSelected();
                setAllSelected(allChecked);
                if (adapter != null) {
                    adapter.selectAll(allChecked);
                }
                break;
            case R.id.order_combine_pay_ll2:
                // The request sends a mode plus exceptions: "2" with the unchecked orders when all
                // are selected, and "1" with the checked ones otherwise. The mode is sent empty
                // when there are no exceptions.
                String payAll = allChecked ? "2" : "1";
                String orderNums = collectOrderNums();

                if ("".equals(orderNums)) {
                    payAll = "";
                }

                LoadingDialog.showDialog(this, "");
                presenter.combinePay(filter.getScContent(),
                        filter.getP_map(),
                        payAll, orderNums);
                break;
            default:
                break;
        }
    }

    /**
     * 获取勾选状态与全选状态不一致的订单号，以逗号分割，最后一个逗号已去除
     */
    private String collectOrderNums() {
        // Only loaded orders are visited. Example: with allChecked true and orders A (checked), B
        // and C (unchecked), the loop appends "B,C," and the trailing comma is deleted, giving
        // "B,C".
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; orderList != null && i < orderList.size(); i++) {
            if (orderList.get(i).is_Checked() != allChecked) {
                stringBuilder.append(orderList.get(i).getOrders_num()).append(",");
            }
        }
        if (stringBuilder.lastIndexOf(",") != -1)
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
        return stringBuilder.toString();
    }

    /**
     * 设置全选按钮状态，并更新选择计数
     */
    private void setAllSelected(boolean allChecked) {
        selectAll.setSelected(allChecked);
        // Selecting all zeroes the running totals first, so they equal the filter totals instead
        // of adding to the current selection. Deselecting subtracts the current values to reach
        // zero.
        if (allChecked) {
            selectedCount = 0;
            selectedPrice = 0;
            updateSelection(totalCount, totalPrice);
        } else {
            updateSelection(-selectedCount, -selectedPrice);
        }
    }

    @Override
    public void onOtherEvent(int event, Object arg) {

    }

    @Override
    public void onOrderItemsLoaded(SimpleOrderItem.OrderItem o) {
        List<SimpleOrderItem.OrderData> list = o.getList();

        // Marks the incoming orders with the current select-all state before they are shown, so
        // later pages follow the bottom button.
        setListChecked(list);

        if (page == 1) {
            // An empty first page hides the selection bar and the pay button and shows the empty
            // view. It also skips the load-more handling below.
            if (list.size() == 0) {
                showEmpty();
                return;
            }
            orderList = o.getList();
            adapter = new CombinePayListAdapter(orderList);
            adapter.setListener(new CombinePayListAdapter.SelectionListener() {
                @Override
                public void onItemChecked(boolean checked, int position) {
                    // The unpaid amount must be a plain numeric string. Position indexes
                    // orderList, which is the list the adapter was built with.
                    double subPrice = Double.parseDouble(orderList.get(position).getAccount_notpaid());
                    if (checked) {
                        updateSelection(1, subPrice);
                    } else {
                        updateSelection(-1, -subPrice);
                        // Only the button's look is cleared. allChecked keeps its value, so
                        // collectOrderNums still treats the selection as all minus exceptions.
                        selectAll.setSelected(checked);
                    }
                }

                @Override
                public void onAllItemsChecked() {
                    // Restores the filter's full totals when every item is checked, but only if
                    // select-all was on or all pages are loaded. Otherwise the loaded items are
                    // not the whole set.
                    if (allChecked || isLastPage) {
                        setAllSelected(true);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (list.size() != 0) {

            // A later page can arrive while orderList is null; a new list and adapter are then
            // created before appending.
            if (orderList == null) {
                orderList = new ArrayList<>();
                adapter = new CombinePayListAdapter(orderList);
            }
            orderList.addAll(o.getList());
            // The insert starts at the old size. Example: 20 loaded plus 10 new gives a size of
            // 30, so items 20 to 29 are reported as inserted.
            adapter.notifyItemRangeInserted(orderList.size() - list.size(), list.size());
        }

        refreshLayout.finishLoadmore();

        // Once the end is reached, load-more is switched off. The no-more-data toast appears only
        // when the last page was not the first.
        if (o.getIs_end()) {
            isLastPage = true;
            refreshLayout.setEnableLoadmore(false);
            if (page > 1) {
                ToastUtils.showToast(this, getString(R.string.no_more_data));
            }
        }
    }

    @Override
    public void gotoPay(String unPayOrderCount, String price, String orderNum) {
        // Closes the dialog the pay button opened. The three values come from the presenter and
        // are passed on as string extras.
        LoadingDialog.dismissDialog();
        Intent intent = new Intent(this, PayMethodChoiceActivity.class);
        intent.putExtra("from", TAG);
        intent.putExtra("type", "pay");
        intent.putExtra("unPayOrderCount", unPayOrderCount);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("price", price);
        com.rs.dhb.base.app.AppUtils.startActivityWithSlideRight(intent, this);
    }


    /**
     * 设置订单的勾选状态
     */
    private void setListChecked(List<SimpleOrderItem.OrderData> list) {
        // Null or empty lists are left untouched.
        if (list == null || list.size() == 0)
            return;
        for (SimpleOrderItem.OrderData data : list) {
            data.setChecked(allChecked);
        }
    }

    private void showEmpty() {
        selectAllLayout.setVisibility(View.GONE);
        toPayLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }
}
