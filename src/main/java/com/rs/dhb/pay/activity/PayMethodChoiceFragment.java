/*
 * Keeps the amount due, the deposit balance and the method list in fields, and showAmounts keeps
 * the screen's figures in step with them. The order number and price come from the arguments. Once
 * the view is attached, getPayMethods replaces both amounts with the server's values and refills
 * the list, keeping the earlier choice by paytype_value. Confirming splits the amount into a
 * deposit part and a method part and posts pay. Its answer goes either through the Alipay helper
 * or straight to the result page, which also closes this screen.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.PayMethodAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.PayResultListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.pay.alipay.AlipayHelper;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay-method screen of one order, or of the orders merged for combined payment (orders_num a comma
 * list): the unpaid amount, the deposit balance that may pay a part, and the pay methods (PayMethodAdapter).
 * Confirming pays by PayCenter/pay; Alipay then goes through the Alipay SDK (AlipayHelper); quick pay needs a
 * bound card first (AddBankCardActivity). The result page is PayFinishNewActivity.
 */
public class PayMethodChoiceFragment extends DHBFragment implements NetworkCallback {
    static final int HTTP_METHODS = 450;
    static final int HTTP_PAY = 451;
    /**
     * Request code for the card-binding screen; onActivityResult reloads the methods only for this
     * code together with result code 200.
     */
    static final int BIND_CARD = 300;

    TextView mPayChoiceBalance;
    LinearLayout mPayOrderIdL1;
    LinearLayout mLlShouldPay;
    RealHeightListView mlvPayMethod;
    EditText moneyV;
    TextView moneyTv;
    LinearLayout payOrderLayout;
    TextView orderIdV;
    TextView payDescV;
    TextView unPayOrderCountTv;
    TextView needPayV;
    TextView tvPayBalanceMoney;
    TextView tvPayMethodMoney;
    LinearLayout llPayMoney;
    TextView payConfirmV;
    TextView tvBalance;
    LinearLayout llRedPack;
    RelativeLayout rlPayinfo;
    RelativeLayout linePayinfo;
    RelativeLayout linePayBanlance;
    RelativeLayout rlPayBanlance;
    RelativeLayout rlGroupTip;
    TextView tvGroupTip;
    ImageView ivPayBalance;
    ImageView ivRedPack;
    ImageView moneyTipsBtn;

    private Unbinder unbinder;
    private String ordersNum;
    private String unPayOrderCount;
    /**
     * The unpaid amount: it is parsed from the price argument first, then from account_notpaid in
     * each method-list answer.
     */
    private double needPay;
    /**
     * Stays 0 until the method list arrives, and the balance row is hidden while it is not above
     * 0.
     */
    private double balance;
    private final List<PayMethodsResult.PayMethods> methods = new ArrayList<>();
    private PayMethodAdapter adapter;
    /**
     * The method of the last pay request; when the answer comes, it decides whether Alipay must
     * run.
     */
    private String paying;

    /**
     * Stores the three values as arguments so a recreated fragment reads them again in
     * onCreateView; a null unPayOrderCount hides the count row.
     */
    public static PayMethodChoiceFragment newInstance(String ordersNum, String price, String unPayOrderCount) {
        PayMethodChoiceFragment f = new PayMethodChoiceFragment();
        Bundle args = new Bundle();
        args.putString("orderNum", ordersNum);
        args.putString("price", price);
        args.putString("unPayOrderCount", unPayOrderCount);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_method_choice, container, false);
        unbinder = ButterKnife.bind(this, view);
        ordersNum = getArguments().getString("orderNum");
        unPayOrderCount = getArguments().getString("unPayOrderCount");
        // A missing or unparsable price shows 0 until the method list brings the server's amount.
        needPay = parse(getArguments().getString("price"));
        orderIdV.setText(ordersNum);
        if (unPayOrderCount != null) {
            unPayOrderCountTv.setText(unPayOrderCount);
        } else {
            unPayOrderCountTv.setVisibility(View.GONE);
        }
        // The group tip, red packet and balance rows start hidden; only the balance row is shown
        // again, and only when a positive balance arrives.
        rlGroupTip.setVisibility(View.GONE);
        llRedPack.setVisibility(View.GONE);
        rlPayBanlance.setVisibility(View.GONE);
        showAmounts();
        adapter = new PayMethodAdapter(getContext(), methods);
        mlvPayMethod.setAdapter(adapter);
        mlvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                choose(position);
            }
        });
        rlPayBanlance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state is the switch that depositPart reads, so it is toggled
                // first and the amounts are redrawn afterwards.
                ivPayBalance.setSelected(!ivPayBalance.isSelected());
                showAmounts();
            }
        });
        payConfirmV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // postFragment drops answers that arrive while the fragment is not yet shown, so the list is asked
        // for once the view is attached to its window.
        view.post(new Runnable() {
            @Override
            public void run() {
                loadMethods();
            }
        });
        return view;
    }

    /**
     * Thousands commas are stripped before parsing, so "1,234.50" gives 1234.5; null or any other
     * unparsable text gives 0 instead of throwing.
     */
    private static double parse(String money) {
        try {
            return money == null ? 0 : Double.parseDouble(money.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The part the deposit pays (when chosen) and the part left for the chosen method. */
    private double depositPart() {
        // The deposit covers at most what is due. With balance 80 and needPay 100 it pays 80 and
        // the method pays 20; with balance 150 it pays 100 and the method pays 0.
        return ivPayBalance.isSelected() ? Math.min(balance, needPay) : 0;
    }

    private void showAmounts() {
        needPayV.setText(CommonUtils.formatPrice(needPay));
        tvBalance.setText(CommonUtils.formatPrice(balance));
        tvPayBalanceMoney.setText(CommonUtils.formatPrice(depositPart()));
        // Never negative, because depositPart is at most needPay.
        tvPayMethodMoney.setText(CommonUtils.formatPrice(needPay - depositPart()));
    }

    private void choose(int position) {
        PayMethodsResult.PayMethods m = methods.get(position);
        // The head row, and any method not marked "T" for both manager and client, cannot be
        // chosen; tapping it keeps the current choice.
        if (PayMethodAdapter.HEAD_PAYTYPE.equals(m.getPaytype_value())
                || !"T".equals(m.getIs_manager()) || !"T".equals(m.getIs_client())) {
            return;
        }
        // Afterwards exactly one method is selected, so chosen returns the tapped one.
        for (PayMethodsResult.PayMethods other : methods) {
            other.setSelected(other == m);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected method, or null when none is selected; pay treats null as no
     * choice unless the deposit covers everything.
     */
    private PayMethodsResult.PayMethods chosen() {
        for (PayMethodsResult.PayMethods m : methods) {
            if (m.isSelected()) {
                return m;
            }
        }
        return null;
    }

    void loadMethods() {
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);
        params.put("orders_num", ordersNum);
        post("getPayMethods", HTTP_METHODS, params);
    }

    private void pay() {
        double deposit = depositPart();
        PayMethodsResult.PayMethods m = chosen();
        String method;
        // If the deposit covers the whole amount (needPay 100, balance 120, deposit part 100), the
        // method is Deposit and any chosen method is ignored; otherwise a method must be chosen.
        if (needPay - deposit <= 0 && deposit > 0) {
            method = "Deposit";
        } else if (m == null) {
            ToastUtils.showToast(getContext(), "请选择支付方式");
            return;
        } else {
            method = m.getPaytype_value();
        }
        // m cannot be null here, since Zhongjin or Quick can only come from a chosen method.
        if (("Zhongjin".equals(method) || "Quick".equals(method)) && m.getCard() == null) {
            // Quick pay takes a bound card; the list is loaded again once one is bound.
            startActivityForResult(new Intent(getActivity(), AddBankCardActivity.class), BIND_CARD);
            return;
        }
        // Recorded before posting, because the handling of the pay answer depends on which method
        // was requested.
        paying = method;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);
        params.put("orders_num", ordersNum);
        params.put("pay_method", method);
        // Sent as the double's text, e.g. 80.0, or 0.0 when the deposit is not used.
        params.put("deposit_money", String.valueOf(deposit));
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        post("pay", HTTP_PAY, params);
    }

    private void post(String action, int what, Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        map.put("c", "PayCenter");
        map.put("a", action);
        map.put("val", JsonUtils.toJson(params));
        HttpRequestUtils.postFragment(this, C.BaseUrl, what, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the binding screen leaves the list as it is.
        if (requestCode == BIND_CARD && resultCode == 200) {
            loadMethods();
        }
    }

    @Override
    public void networkSuccess(int what, Object result) {
        String json = result.toString();
        if (what == HTTP_METHODS) {
            PayMethodsResult r = JsonUtils.fromJson(json, PayMethodsResult.class);
            if (r == null || r.getData() == null) {
                return;
            }
            PayMethodsResult.PayMethodsData d = r.getData();
            // The server's amounts replace the argument price, so the screen shows what the server
            // counts as unpaid.
            needPay = parse(d.getAccount_notpaid());
            balance = parse(d.getDeposit_balance());
            rlPayBanlance.setVisibility(balance > 0 ? View.VISIBLE : View.GONE);
            // The choice is saved by paytype_value before the list is cleared and then restored on
            // the new objects. A reload, such as after binding a card or a failed Alipay payment,
            // therefore keeps the choice if the method is still offered.
            String chosen = chosen() == null ? null : chosen().getPaytype_value();
            methods.clear();
            if (d.getList() != null) {
                methods.addAll(d.getList());
            }
            for (PayMethodsResult.PayMethods m : methods) {
                m.setSelected(m.getPaytype_value().equals(chosen));
            }
            adapter.notifyDataSetChanged();
            showAmounts();
        } else if (what == HTTP_PAY) {
            final String paySn = JsonUtils.getNestedString(json, "data", "pay_sn");
            final String method = JsonUtils.getNestedString(json, "data", "method");
            final String payMoney = JsonUtils.getNestedString(json, "data", "paymoney");
            // The group flag is set only when the reported deposit part is above 0 and the
            // activity was started with isGroupBuy true.
            C.groupDepositMoney = parse(JsonUtils.getNestedString(json, "data", "deposit_money"));
            C.isGroup = C.groupDepositMoney > 0 && getActivity().getIntent().getBooleanExtra("isGroupBuy", false);
            // Alipay runs the SDK with order_info and reaches the result page only on success;
            // every other method goes to the result page at once.
            if ("Alipay".equals(paying)) {
                new AlipayHelper(getActivity(), new PayResultListener() {
                    @Override
                    public void onPaySuccess(int code, Object data) {
                        openResult(paySn, method, payMoney);
                    }

                    @Override
                    public void onPayFailure(int code, Object data) {
                        // The payment stays unpaid on the server; the customer may choose again.
                        ToastUtils.showToast(getContext(), "支付未完成");
                        loadMethods();
                    }
                }).pay2(JsonUtils.getNestedString(json, "data", "order_info"));
            } else {
                openResult(paySn, method, payMoney);
            }
        }
    }

    /**
     * Passes this screen's order number and the pay answer's pay_sn, method and paymoney, then
     * finishes the host activity so that back does not return here.
     */
    private void openResult(String paySn, String method, String payMoney) {
        Intent intent = new Intent(getActivity(), PayFinishNewActivity.class);
        intent.putExtra("orderNum", ordersNum);
        intent.putExtra("pay_sn", paySn);
        intent.putExtra("method", method);
        intent.putExtra("paymoney", payMoney);
        intent.putExtra("type", "pay");
        AppUtils.startActivityWithSlideRight(intent, getActivity());
        getActivity().finish();
    }

    @Override
    public void networkFailure(int what, Object result) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
