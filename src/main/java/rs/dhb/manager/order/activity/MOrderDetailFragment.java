/*
 * Shows one order or return fetched from the server. onCreateView binds the views, hooks the
 * payment-records row and calls loadDetail, which posts one request tagged HTTP_DETAIL.
 * networkSuccess parses the answer into MOrderDetailResult, keeps its data in detail, and fills
 * the text views and the goods list. detail is the only state shared between the answer and
 * openPayRecords, so the payment-records row does nothing until an answer has arrived. The
 * fragment must be created through newInstance, because loadDetail reads its ids from the
 * arguments.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.view.MOrderDetailInterceptView;

/**
 * The salesperson's view of one order (OrderManager/getOrderDetail, or getReturnsDetail for a return): number,
 * state, time, money, customer, consignee, remark and goods lines. Its views are bound by the kept
 * MOrderDetailFragment_ViewBinding. The payment-records row opens the order's payment records.
 */
public class MOrderDetailFragment extends DHBFragment implements NetworkCallback {
    /**
     * Request code that tags the detail request, so networkSuccess can drop answers to any other
     * request.
     */
    private static final int HTTP_DETAIL = 551;

    TextView orderStatusV;
    MOrderDetailInterceptView rootView;
    TextView orderNumV;
    TextView orderCTimeV;
    TextView orderJudgeBtn;
    TextView orderGoodsCountV;
    TextView orderPriceV;
    TextView partPayV;
    TextView priceNameV;
    View order_detail_account_paid_layout;
    TextView needPayV;
    View order_detail_account_notpaid_layout;
    TextView order_detail_account_notpaid2;
    View order_detail_pend_receipt_price_layout;
    TextView order_detail_pend_receipt_price2;
    TextView clearMethodV;
    TextView clientNameV;
    TextView areaNameV;
    TextView agentTypeV;
    TextView agentAccountV;
    ImageView agentDailBtn;
    TextView msgCountV;
    TextView msgContentV;
    TextView remarkV;
    TextView nbCommuniteV;
    TextView outSendGoodsCountV;
    TextView sendMethodV;
    TextView sendTimeV;
    TextView shrClientNameV;
    TextView shrAreaNameV;
    TextView shrNameV;
    TextView shrPhoneV;
    ImageView shrDailBtn;
    ImageView clearAw;
    ImageView clearAw1;
    ImageView clearAw2;
    TextView invoiceV;
    ImageView invoiceArw;
    TextView extraCountV;
    TextView xgyfBtn;
    TextView sqtpjBtn;
    Button btnLet;
    Button btnCancel;
    Button btnBack;
    Button btnBuyAgain;
    Button mButtonOutStore;
    Button mButtonCancelShips;
    Button mButtonCancelSend;
    RelativeLayout statusLayout;
    RelativeLayout payRecordLayout1;
    FrameLayout customLayout;
    LinearLayout outStoreLayout;
    RelativeLayout invoiceLayout;
    LinearLayout extraLayout;
    RelativeLayout operateLayout;
    RelativeLayout orderGoodsLayout;
    FrameLayout layReceiveAddr;
    Button mBtnSend;
    Button mBtnConfirmReceived;
    TextView noRemarkV;
    TextView innerConV;
    RelativeLayout remarkSubLayout;
    RelativeLayout innerSubLayout;
    FrameLayout remarkLayout;
    FrameLayout innerLayout;
    FrameLayout messageLayout;
    RelativeLayout lineCustomer;
    RelativeLayout rlCustomerType;
    TextView line1;
    TextView line2;
    TextView line3;
    TextView line4;
    RelativeLayout line5;
    TextView issTimeV;
    LinearLayout issLayout;
    RelativeLayout passthroughLayout;
    TextView passthrough;
    ConstraintLayout worktaskLayout;
    TextView workTask;
    RelativeLayout costLayout;
    TextView cost;
    RelativeLayout mllLayout;
    TextView mll;
    RealHeightListView priceLv;

    /**
     * Set in onCreateView and released in onDestroyView; it is set to null afterwards so a second
     * onDestroyView does not unbind twice.
     */
    private Unbinder unbinder;
    /**
     * The last parsed order, null until the first answer arrives; openPayRecords reads its money
     * and ids from it.
     */
    private MOrderDetailResult.MOrderDetailData detail;

    /**
     * Either id may be null. loadDetail picks returns_id whenever it is set, so pass null as
     * returnsId for an ordinary order.
     */
    public static MOrderDetailFragment newInstance(String ordersId, String returnsId) {
        MOrderDetailFragment fragment = new MOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("orders_id", ordersId);
        args.putString("returns_id", returnsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_morder_detail, container, false);
        // Binding must come before the listener below, since payRecordLayout1 is a bound field and
        // is null until then.
        unbinder = ButterKnife.bind(this, view);
        payRecordLayout1.setOnClickListener(v -> openPayRecords());
        // The request starts on every view creation, so coming back to the fragment from the back
        // stack loads the order again.
        loadDetail();
        return view;
    }

    public void loadDetail() {
        // returns_id decides both the key sent and the action called; an order id is ignored
        // whenever a returns id is present.
        String returnsId = getArguments().getString("returns_id");
        Map<String, String> val = new HashMap<>();
        // skey carries the device token that identifies the session to the server.
        val.put("skey", AppUtils.deviceToken);
        if (returnsId != null) {
            val.put("returns_id", returnsId);
        } else {
            val.put("orders_id", getArguments().getString("orders_id"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", returnsId != null ? "getReturnsDetail" : "getOrderDetail");
        // The server takes the arguments as one JSON string under val, next to the controller c
        // and the action a, e.g. c=OrderManager, a=getOrderDetail,
        // val={"skey":token,"orders_id":"12"}.
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFragment(this, C.BaseUrl, HTTP_DETAIL, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // Ignores answers to other request codes, bodies that are not a JSON object, and answers
        // that arrive while the views are unbound (orderNumV is null, for example after
        // onDestroyView has unbound them).
        if (what != HTTP_DETAIL || !String.valueOf(result).startsWith("{") || orderNumV == null) {
            return;
        }
        MOrderDetailResult r = JsonUtils.fromJson(String.valueOf(result), MOrderDetailResult.class);
        // A body that parses to nothing, or has no data, leaves both the screen and detail as they
        // were.
        if (r == null || r.getData() == null) {
            return;
        }
        detail = r.getData();
        // The answer's own returns_num, not the arguments, decides whether it is shown as a
        // return: a return shows its returns number and hides the payment-records row.
        boolean isReturn = detail.getReturns_num() != null;
        orderNumV.setText(isReturn ? detail.getReturns_num() : detail.getOrders_num());
        orderStatusV.setText(detail.getStatus());
        orderCTimeV.setText(detail.getCreate_date());
        orderGoodsCountV.setText(detail.getGoods_count());
        // Money arrives as text and is shown as sent, with only the yuan sign added in front, e.g.
        // "120.50" becomes "¥120.50".
        orderPriceV.setText("¥" + detail.getDiscount_total());
        partPayV.setText(detail.getPay_status());
        needPayV.setText("¥" + detail.getAccount_paid());
        order_detail_account_notpaid2.setText("¥" + detail.getAccount_notpaid());
        order_detail_pend_receipt_price2.setText("¥" + detail.getPend_receipt_price());
        clientNameV.setText(detail.getClient_name());
        // The customer name fills both the customer block and the consignee block.
        shrClientNameV.setText(detail.getClient_name());
        shrNameV.setText(detail.getConsignee());
        shrPhoneV.setText(detail.getConsignee_phone());
        shrAreaNameV.setText(detail.getConsignee_address());
        remarkV.setText(detail.getRemark());
        payRecordLayout1.setVisibility(isReturn ? View.GONE : View.VISIBLE);
        List<String> lines = new ArrayList<>();
        if (detail.getList() != null) {
            for (MOrderDetailResult.MOrderGoods g : detail.getList()) {
                // The option name is added after a space only when it is present, e.g. "Green tea"
                // with options "500g" gives "Green tea 500g", and with null or empty options just
                // "Green tea".
                String name = g.getOptions_name() == null || g.getOptions_name().isEmpty() ? g.getGoods_name() : g.getGoods_name() + " " + g.getOptions_name();
                // Number and unit are joined without a space, and a null unit adds nothing, so 2
                // of "box" at 30 reads "Green tea 500g  2box  ¥30".
                lines.add(name + "  " + g.getNumber() + (g.getUnits() == null ? "" : g.getUnits()) + "  ¥" + g.getPrice());
            }
        }
        // A new adapter is set on each answer, so the list shows only the latest lines; a missing
        // goods list shows as an empty list.
        priceLv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines));
    }

    /**
     * A failure changes nothing; the views keep what they showed before.
     */
    @Override
    public void networkFailure(int what, Object error) {
    }

    /** The payment records of this order, with the map MOrderListAdapter hands to them. */
    private void openPayRecords() {
        // Does nothing before an answer has been parsed, or when the hosting activity is not
        // MOrderDetailActivity, the only host it can hand the records to.
        if (detail == null || !(getActivity() instanceof MOrderDetailActivity)) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("orderNum", detail.getOrders_num());
        data.put("should_pay", detail.getDiscount_total());
        data.put("has_pay", detail.getAccount_paid());
        data.put("need_pay", detail.getAccount_notpaid());
        data.put("orders_id", detail.getOrders_id());
        data.put("client_id", detail.getClient_id());
        // Paying is offered only when both the paid and the unpaid amounts came back and the total
        // is not exactly the text "0". For example, total "0" gives "false", and total "88" with
        // both amounts set gives "true".
        boolean canPay = detail.getAccount_paid() != null && detail.getAccount_notpaid() != null && !"0".equals(detail.getDiscount_total());
        // The map holds only strings, so the flag travels as "true" or "false".
        data.put("canPay", String.valueOf(canPay));
        ((MOrderDetailActivity) getActivity()).showPayRecords(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the references to the destroyed views; the null check covers a view that
        // was never bound.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
