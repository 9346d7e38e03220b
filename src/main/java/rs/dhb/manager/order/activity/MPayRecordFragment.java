/*
 * Shows an order's payment records with its paid, unpaid and pending amounts, and lets the user
 * open the pay screen or expand, confirm, cancel or revert a record. onCreateView reads the order
 * map from the arguments and posts the list request. networkSuccess dispatches each reply by its
 * request code. The list reply (554) fills the totals and builds the adapter. Adapter clicks go
 * through handleAction, which sends further requests; confirm, cancel and revert replies reload
 * the whole list, while a detail reply (605) is attached to the record named by currentPaymentId.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.homefragment.MPayRecordAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.MBudgeResult;
import rs.dhb.manager.pay.MPayMethodChoiseActivity;
import rs.dhb.manager.view.MBudgeDialog;

/**
 * 支付记录 Fragment
 * 使用 DHBFragment 作为基类
 */

public class MPayRecordFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "MPayRecordFragment";

    public static final int PAY_REQUEST_CODE = 300;
    private String orderNum;
    /**
     * Starts as the argument value and is replaced by account_notpaid on each list reply; it is
     * parsed as a float in setupPayButton and sent as "price" to the pay-method screen.
     */
    private String needPay;
    private boolean canPay;
    private String ordersId;
    /**
     * Stays "0.00" until a list reply supplies a pending receipt price, and is forwarded to the
     * pay-method screen under that key.
     */
    private String pendReceiptPrice = "0.00";
    private String clientId;
    public static MPayRecordFragment instance;
    private OrderPaymentResult orderPaymentResult;
    /**
     * The same list object is held by the adapter, so changing an item and calling refreshList
     * redraws its row; it is null until the first list reply.
     */
    private List<OrderPaymentResult.OrderPayments> orderPayments;
    /**
     * Only the latest detail request is tracked, so the 605 reply is matched to whichever payment
     * was requested last.
     */
    private String currentPaymentId = null;

    @BindView(R.id.pay_rcd_paied_name)
    TextView hs_payV;

    @BindView(R.id.pay_rcd_item)
    ListView pullLV;

    @BindView(R.id.pay_rcd_needpay_name)
    TextView nd_payV;

    @BindView(R.id.pend_receipt_price_name)
    TextView pend_receipt_price_name;

    @BindView(R.id.pay_rcd_pay_name)
    TextView sd_payV;

    @BindView(R.id.pay_rcd_btn)
    Button payBtn;

    private MPayRecordAdapter adapter = null;


    /**
     * The map is cast to Serializable, so the caller must pass a serializable implementation such
     * as HashMap; onCreateView reads the keys orderNum, should_pay, has_pay, need_pay, orders_id,
     * canPay and client_id.
     */
    public static MPayRecordFragment newInstance(Map<String, String> orderDetailMap) {
        MPayRecordFragment fragment = new MPayRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", (Serializable) orderDetailMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_pay_record, null);
        // Binding must come before loadPayments and setupPayButton, which touch the bound views.
        ButterKnife.bind(this, view);
        
        Map<String, String> orderMap = (Map<String, String>) getArguments().getSerializable("order");
        orderNum = orderMap.get("orderNum");
        String shouldPayDefault = orderMap.get("should_pay");
        String hasPay = orderMap.get("has_pay");
        needPay = orderMap.get("need_pay");
        ordersId = orderMap.get("orders_id");
        String canPayInString = orderMap.get("canPay");
        // The comparison is exact and case-sensitive, so only "true" enables paying; "True" or "1"
        // leaves canPay false.
        canPay = canPayInString.equals("true");
        clientId = orderMap.get("client_id");

        loadPayments();
        // This first visibility check uses need_pay from the arguments; bindOrderData later resets
        // visibility from the server's need_payment flag.
        setupPayButton();
        
        return view;
    }

    /**
     * 加载支付记录列表
     */
    public void loadPayments() {
        // The old records are cleared in place, so the adapter shows an empty list until the reply
        // builds a new adapter.
        if (!CollectionUtils.isEmpty(orderPayments)) {
            orderPayments.clear();
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String requestName = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("orders_num", orderNum);
        
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "OrderManager");
        requestMap.put("a", "ordersPayment");
        // Every request uses the same envelope: controller in "c", action in "a" and the
        // parameters as a JSON string in "val".
        requestMap.put("val", JsonUtils.toJson(map));
        // The reply comes back to networkSuccess under request code 554.
        HttpRequestUtils.postFragment(this, requestName, 554, requestMap);
    }

    /**
     * 加载支付详情
     */
    private void loadPaymentContent(String paymentId) {
        // Set before sending so the 605 reply knows which record to fill.
        currentPaymentId = paymentId;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("payment_id", paymentId);
        
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "OrderManager");
        requestMap.put("a", "ordersPaymentContent");
        requestMap.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFragment(this, C.BaseUrl, 605, requestMap);
    }

    /**
     * 取消支付（带备注）
     */
    private void cancelPaymentWithRemark(String paymentId, String remark) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("payment_id", paymentId);
        map.put("remark", remark);
        
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "OrderManager");
        requestMap.put("a", "cancelPayment");
        requestMap.put("val", JsonUtils.toJson(map));
        // Same server action as cancelPayment, but under its own request code so networkSuccess
        // can show a different toast.
        HttpRequestUtils.postFragment(this, C.BaseUrl, 561, requestMap);
    }

    /**
     * 取消支付
     */
    private void cancelPayment(String paymentId) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("payment_id", paymentId);
        
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "OrderManager");
        requestMap.put("a", "cancelPayment");
        requestMap.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFragment(this, C.BaseUrl, 559, requestMap);
    }

    /**
     * 确认收款
     */
    private void confirmReceipt(String paymentId) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("payment_id", paymentId);
        
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "OrderManager");
        requestMap.put("a", "moneyOrdersReceipts");
        requestMap.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFragment(this, C.BaseUrl, 560, requestMap);
    }

    /**
     * 设置支付按钮
     */
    private void setupPayButton() {
        // Hides the button when the unpaid amount is empty or numerically zero (for example "0.00"
        // parses to 0.0f), when paying is not allowed, or while the order detail activity is in
        // editing mode. This method never shows the button again.
        if (StringUtil.isNullOrEmpty(needPay) || Float.valueOf(needPay) == 0 || !canPay || MOrderDetailActivity.editingFlag) {
            payBtn.setVisibility(View.GONE);
        }

        payBtn.setOnClickListener(v -> openPayMethod(v));
    }

    /**
     * 打开支付方式选择
     */
    private void openPayMethod(View v) {
        Intent intent = new Intent(getActivity(), MPayMethodChoiseActivity.class);
        intent.putExtra("ordersNum", orderNum);
        intent.putExtra("price", needPay);
        intent.putExtra("pend_receipt_price", pendReceiptPrice);
        intent.putExtra("orderid", ordersId);
        intent.putExtra("client_id", clientId);

        // Request code 110 is passed with the activity, so the result goes back to that activity.
        AppUtils.startActivityForResultWithSlide(intent, getActivity(), 110);
    }

    /**
     * Server's need_payment flag decides the button's visibility, which overrides the earlier
     * argument-based check. needPay and pendReceiptPrice are refreshed so the next pay screen gets
     * the latest amounts.
     */
    private void bindOrderData(OrderPaymentResult.OrderPaymentData data) {
        // 设置支付按钮的显示与隐藏
        if (orderPaymentResult.getData().isNeed_payment()) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }

        if (orderPaymentResult.getData() != null) {
            needPay = orderPaymentResult.getData().getAccount_notpaid();
            pendReceiptPrice = orderPaymentResult.getData().getPend_receipt_price();
        }

        sd_payV.setText("¥ " + orderPaymentResult.getData().getDiscount_total());
        hs_payV.setText("¥ " + orderPaymentResult.getData().getAccount_paid());
        nd_payV.setText("¥ " + orderPaymentResult.getData().getAccount_notpaid());
        pend_receipt_price_name.setText("¥ " + orderPaymentResult.getData().getPend_receipt_price());

        // 更新待收款金额
        if (!TextUtils.isEmpty(orderPaymentResult.getData().getPend_receipt_price())) {
            pendReceiptPrice = orderPaymentResult.getData().getPend_receipt_price();
        }

        // A new adapter is built on every list reply; the field now refers to the reply's list,
        // which later clicks search and change.
        orderPayments = data.getList();
        adapter = new MPayRecordAdapter(orderPayments, adapterCallback);
        pullLV.setAdapter(adapter);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MPayRecordFragment");
        // The flag is cleared before reloading so one login triggers only one refresh.
        if (AppUtils.loggedInFlag) {
            AppUtils.loggedInFlag = false;
            loadPayments();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPayRecordFragment");
    }
    
    /**
     * 处理 MPayRecordAdapter 回调事件
     * @param item 单条支付记录数据
     * @param action 操作类型："more"、"confirm"、"cancel"、"revert"
     */
    private void handleAction(OrderPaymentResult.OrderPayments item, String action) {
        // Action strings come from the adapter; any other value is ignored.
        switch (action) {
            case "more":
                // Works as an accordion. The clicked record toggles and every other record
                // collapses. Example: A open, tap B, then A closes and B opens; tap B again and B
                // closes.
                for (OrderPaymentResult.OrderPayments orderPayments : orderPayments) {
                    if (orderPayments.getPayment_id().equals(item.getPayment_id())) {
                        // 点击的是当前项
                        orderPayments.setNeedShowPayInfo(!item.isNeedShowPayInfo());
                    } else {
                        // 只展开当前项
                        orderPayments.setNeedShowPayInfo(false);
                    }
                }
                // Details are fetched only when the record has no payInfo yet; after that,
                // toggling reuses the cached data and just redraws.
                if (item.getPayInfo() == null) {
                    // 没有数据
                    loadPaymentContent(item.getPayment_id());
                } else {
                    // 有数据
                    refreshList();
                }
                break;
            case "confirm":
                confirmReceipt(item.getPayment_id());
                break;
            case "cancel":
                cancelPayment(item.getPayment_id());
                break;
            case "revert":
                // Revert opens a dialog seeded with the record's amount, and the value entered
                // there is sent as the remark.
                MBudgeResult.MBudgeData data = new MBudgeResult.MBudgeData();
                data.setAmount(item.getAmount());
                MBudgeDialog budgeDialog = new MBudgeDialog(getActivity(), R.style.Translucent_NoTitle, data, (index, value) -> {
                    cancelPaymentWithRemark(item.getPayment_id(), value.toString());
                });
                budgeDialog.show();
                break;
        }
    }

    @Override
    public void networkSuccess(int requestNum, Object result) {
        switch (requestNum) {
            case 554:
                orderPaymentResult = (OrderPaymentResult) JsonUtils.fromJson(result.toString(), OrderPaymentResult.class);
                // An empty or unparsable reply leaves the totals and list as they were.
                if (orderPaymentResult != null && orderPaymentResult.getData() != null) {
                    bindOrderData(orderPaymentResult.getData());
                }
                break;
            case 605:
                MBudgeResult budgeResult = (MBudgeResult) JsonUtils.fromJson(result.toString(), MBudgeResult.class);
                if (budgeResult == null || budgeResult.getData() == null) {
                    ToastUtils.show(getContext(), getString(R.string.shujucuowu_jmv));
                } else {
                    // Every record whose payment_id matches gets the detail; if the list was
                    // reloaded meanwhile and the id is gone, nothing is set, but the list still
                    // redraws.
                    if (currentPaymentId != null) {
                        for (OrderPaymentResult.OrderPayments orderPayments : orderPayments) {
                            if (currentPaymentId.equals(orderPayments.getPayment_id())) {
                                orderPayments.setPayInfo(budgeResult.getData());
                            }
                        }
                        refreshList();
                    }
                }
                break;
            // Confirm, cancel and revert successes each show a toast and reload the list, so
            // totals, button state and records stay current.
            case 559:
                ToastUtils.show(getContext(), getString(R.string.quxiaochenggong_r6i));
                loadPayments();
                break;
            case 560:
                ToastUtils.show(getContext(), getString(R.string.querenshou_s9b));
                loadPayments();
                break;
            case 561:
                ToastUtils.show(getContext(), getString(R.string.chexiaoshou_sw7));
                loadPayments();
                break;
        }
    }

    @Override
    public void networkFailure(int requestNum, Object error) {
    }

    /**
     * Redraw is skipped before the first list reply, when no adapter exists.
     */
    private void refreshList() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
            // Invalidation is posted 50 ms later so the view redraws after the adapter has applied
            // the change.
            pullLV.postDelayed(() -> {
                invalidateList();
            }, 50);
        }
    }

    private void invalidateList() {
        pullLV.invalidate();
    }

    /**
     * Field initializer; it is assigned before bindOrderData can run, so each adapter gets a
     * non-null callback.
     */
    private MPayRecordAdapter.OnItemClickListener adapterCallback = (item, action) -> {
        handleAction(item, action);
    };
}
