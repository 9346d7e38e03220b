/*
 * Loads an order's payment methods into a plain ListView, and turns a tap on a usable Deposit row
 * into a balance dialog whose confirmation posts a balance payment. Both requests pass through
 * post(), which wraps the action name and a JSON-encoded val map in an OrderManager form post.
 * networkSuccess tells the two answers apart by the request codes. The methods answer also sets
 * `balance`, in the same step that fills the list, so a row can be tapped only once the balance
 * the dialog shows has been read.
 */
package rs.dhb.manager.pay;

import android.os.Bundle;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.PayMethodAdapter;
import rs.dhb.manager.view.BalancePayDialog;

/**
 * The salesperson's choice of how an order is paid (extras ordersNum, price, pend_receipt_price, orderid,
 * client_id). The methods come from OrderManager/getPayMethods; a method is usable when both the salesperson and the
 * customer allow it. Paying from the customer's balance (Deposit) asks for confirmation in a BalancePayDialog and
 * sends OrderManager/balancePay; when it succeeds the screen closes with RESULT_OK.
 */
public class MPayMethodChoiseActivity extends DHBActivity implements NetworkCallback {
    /**
     * Request codes handed to postFormActivity and returned as `what` in networkSuccess; the two
     * must stay distinct.
     */
    private static final int HTTP_METHODS = 1090;
    private static final int HTTP_BALANCE_PAY = 1091;

    /**
     * The adapter's backing list, cleared and refilled in place so the adapter keeps the same
     * reference.
     */
    private final List<PayMethodsResult.PayMethods> methods = new ArrayList<>();
    private PayMethodAdapter adapter;
    private String ordersNum;
    private String price;
    private String clientId;
    /**
     * The customer's deposit balance from the methods answer; null until that answer arrives.
     */
    private String balance;
    /**
     * Kept so the payment answer can dismiss the dialog that started it.
     */
    BalancePayDialog balanceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordersNum = getIntent().getStringExtra("ordersNum");
        price = getIntent().getStringExtra("price");
        clientId = getIntent().getStringExtra("client_id");
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list); // a list's id, so its rows can be named (row:list#N)
        setContentView(listView);
        adapter = new PayMethodAdapter(this, methods);
        listView.setAdapter(adapter);
        // Position indexes `methods` directly, which holds because this ListView has no header
        // rows.
        listView.setOnItemClickListener((parent, view, position, id) -> choose(methods.get(position)));
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        val.put("orders_num", ordersNum);
        val.put("client_id", clientId);
        post("getPayMethods", HTTP_METHODS, val);
    }

    private void choose(PayMethodsResult.PayMethods method) {
        // A tap does nothing unless all three checks pass; for example, a Deposit row with
        // is_manager "T" but is_client "F" is ignored, and so is every non-Deposit row.
        if (!"T".equals(method.getIs_manager()) || !"T".equals(method.getIs_client())
                || !"Deposit".equals(method.getPaytype_value())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(BalancePayDialog.BALANCE_KEY, balance);
        params.put(BalancePayDialog.CRT_PRICE_KEY, price);
        balanceDialog = new BalancePayDialog(this, R.style.Translucent_NoTitle, params, (type, data) -> {
            // Type 999 is the dialog's confirmation; `data` is sent as pay_money in its
            // String.valueOf form.
            if (type == 999) {
                Map<String, String> val = new HashMap<>();
                val.put("skey", AppUtils.deviceToken);
                val.put("orders_num", ordersNum);
                val.put("pay_money", String.valueOf(data));
                post("balancePay", HTTP_BALANCE_PAY, val);
            }
        });
        balanceDialog.show();
    }

    private void post(String action, int what, Map<String, String> val) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", action);
        // The inner parameters travel as one JSON string under "val", next to the controller "c"
        // and action "a".
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFormActivity(this, this, C.BaseUrl, what, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        String json = String.valueOf(result);
        // An answer not starting with "{" is dropped, so it neither fills the list nor closes the
        // screen.
        if (!json.startsWith("{")) {
            return;
        }
        if (what == HTTP_METHODS) {
            PayMethodsResult r = JsonUtils.fromJson(json, PayMethodsResult.class);
            // Any missing level leaves the previous list and balance untouched.
            if (r != null && r.getData() != null && r.getData().getList() != null) {
                balance = r.getData().getDeposit_balance();
                methods.clear();
                methods.addAll(r.getData().getList());
                adapter.notifyDataSetChanged();
            }
        } else if (what == HTTP_BALANCE_PAY) {
            if (balanceDialog != null) {
                balanceDialog.dismiss();
            }
            // The payment answer's content is not read here; any JSON object reply dismisses the
            // dialog, shows the success toast and returns RESULT_OK.
            ToastUtils.showToast(this, getString(R.string.shenqingchenggong_ts8));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void networkFailure(int what, Object error) {
    }
}
