/*
 * Drives the last screen of placing an order or a return on behalf of a client, built from the
 * cart kept in the static MHomeActivity.cartGoodsMap and switched between the two modes by the
 * static MOrderValetActivity.isOrderMode flag. onCreateView binds the views, loads the client and
 * its addresses from the local database, and asks the server for the client's last invoice.
 * initViews then fills in receiver, send method, thumbnails, quantities, tax and totals. In order
 * mode the free-shipping goods list and the freight are fetched by code 2027 and 2016 requests
 * that are guarded by requestLock. A submit either posts synOrders or synReturns (code 411) or
 * stores the same request as a local draft, and every server reply comes back through
 * networkSuccess keyed by its request code.
 */
package rs.dhb.manager.placeod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.shoppingcar.model.FreightBean;
import com.rs.dhb.shoppingcar.model.FreightType;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.DbRxUtils;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.view.DeliveryTimeDialog;
import com.rs.dhb.view.SendMethodDialog;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.util.DeviceUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;
import data.dhb.db.BaseClient;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartMark;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MReceiveAddrListActivityNew;
import rs.dhb.manager.order.activity.MInvoiceChoiceActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.model.MLastInvoiceResult;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MSubnitItem;

public class MSubmitOrderFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.order_list)
    RelativeLayout mOrderList;
    @BindView(R.id.tv_addr_title)
    TextView mTvAddrTitle;
    @BindView(R.id.order_addr)
    RelativeLayout mOrderAddr;
    @BindView(R.id.addod_rcv_add)
    TextView mAddodRcvAdd;
    @BindView(R.id.addod_rcv_person_name)
    TextView mAddodRcvPersonName;
    @BindView(R.id.addod_rcv_person_phone)
    TextView mAddodRcvPersonPhone;
    @BindView(R.id.addod_gds_rcv_addr)
    TextView mAddodGdsRcvAddr;
    @BindView(R.id.extra_info_title)
    TextView mExtraInfoTitle;
    @BindView(R.id.extra_info)
    ClearEditText mExtraInfo;
    @BindView(R.id.order_delivery)
    RelativeLayout mOrderDelivery;
    @BindView(R.id.order_dispatch)
    RelativeLayout mOrderDispatch;
    @BindView(R.id.order_invoice)
    RelativeLayout mOrderInvoice;
    @BindView(R.id.communication_info)
    ClearEditText mCommunicationInfo;// 和通信相关的
    @BindView(R.id.ll_buy_info)
    LinearLayout mLlBuyInfo;
    @BindView(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @BindView(R.id.line_communication)
    RelativeLayout mLineCommunication;
    @BindView(R.id.communication_info_title)
    TextView mCommunicationInfoTitle;// 和通信相关的

    @BindView(R.id.order_total_price)
    TextView mOrderTotalPrice;
    @BindView(R.id.order_taxes)
    TextView mOrderTaxes;
    @BindView(R.id.addod_all_price_price)
    TextView mRealTotalPrice;
    @BindView(R.id.addBtn)
    Button mAddBtn;
    @BindView(R.id.addLocalBtn)
    Button mAddLocalBtn;
    @BindView(R.id.tv_list_number)
    TextView mTvListNumber;
    @BindView(R.id.ll_list_number)
    LinearLayout mLlListNumber;
    @BindView(R.id.img_container)
    LinearLayout mImgContainer;
    @BindView(R.id.img_price)
    TextView mImgPrice;
    @BindView(R.id.delivery_time)
    TextView mDeliveryTime;
    @BindView(R.id.tv_client_name)
    TextView mTvClientName;
    @BindView(R.id.ll_list)
    LinearLayout mLlList;
    @BindView(R.id.ll_show_more)
    LinearLayout mLlShowMore;
    @BindView(R.id.send_method)
    TextView mSendMethod;
    @BindView(R.id.tv_pay_method)
    TextView mTvPayMethod;
    @BindView(R.id.shoppingcar_f_layout)
    ScrollView mShoppingcarFLayout;
    @BindView(R.id.addod_gds_tax)
    TextView mAddodGdsTax;
    @BindView(R.id.tv_freight_tip)
    TextView mTvFreightTip;
    @BindView(R.id.rl_freight)
    RelativeLayout mRlFreight;
    @BindView(R.id.et_freight)
    EditText mEtFreight;
    @BindView(R.id.iv_freight_edit)
    TextView mIvFreightEdit;
    @BindView(R.id.rl_taxes)
    RelativeLayout mRlTaxes;

    @BindView(R.id.maoll)
    TextView mmlV;
    @BindView(R.id.shop_method)
    TextView shopMethodV;
    @BindView(R.id.shop_method2)
    TextView shopMethodV2;
    @BindView(R.id.task_method_layout)
    RelativeLayout taskMethodLayout;
    @BindView(R.id.task_method)
    TextView taskMethodV;
    @BindView(R.id.task_content)
    TextView taskContent;
    @BindView(R.id.agent_shop)
    RelativeLayout agentShopLayout;
    @BindView(R.id.work_task_container_layout)
    LinearLayout srLayout;
    @BindView(R.id.shouru_edt)
    EditText ssEdt;
    @BindView(R.id.delivery_time_txt)
    TextView deliveryTimeTxt;

    // 请求所需的参数
    private HashMap<String, String> invoiceParam;// 发票信息的储存
    /**
     * Set asynchronously by the loadClient observer in initData; initViews, the invoice screen and
     * submitOrder all read it, so those paths assume the load has already finished.
     */
    private BaseClient client;
    /**
     * Goods ids returned by the code 2027 response. While the list is non-empty,
     * requestFreeGoodsList skips the network call, and requestFreight uses it to take those goods'
     * amount out of the freight base.
     */
    private ArrayList<String> freeGoodsIds = new ArrayList<>();
    private DeliveryTimeDialog deliveryTimeDialog;
    private SendMethodDialog sendMethodDialog;
    /**
     * Held as a fraction, so an invoice point of "13" is stored as 0.13; it is 0 when no invoice
     * is chosen.
     */
    private double taxRate; //税率
    /**
     * Registered in initData and unregistered in onDestroyView; it only appends to addressList and
     * does not refresh the receiver views.
     */
    private BroadcastReceiver addressReceiver;
    private String clientId;
    private String clientName;
    private String staffId;
    /**
     * Sent as orders_id only when non-null, and passed on to the address list screen.
     */
    private String ordersId;
    @BindView(R.id.rl_fare_un_free_goods)
    RelativeLayout needFareGoodsListLayout;
    /**
     * Comma-separated quantities that pair by position with goodsIds; both are produced together
     * by collectGoodsIdsAndCounts.
     */
    private String goodsNum;


    /**
     * Preference keys under which the last picked send method and delivery time are written when a
     * dialog pick is made.
     */
    private final String SEND_METHOD_KEY = "str_sendMethod";
    private final String SEND_TIME_KEY = "str_sendTime";

    /**
     * Filled from the database in order mode and by the "addressAddrList" broadcast;
     * getDefaultAddress picks from it.
     */
    private ArrayList<CommonAddress> addressList = new ArrayList<>();
    /**
     * Caches the address in use: set from the address screen result or on the first
     * getDefaultAddress call, and read directly by buildSubmitItem.
     */
    private CommonAddress selectedAddress;//当前选中的地址

    /**
     * Keyed by goods id for a goods remark and by goods id plus "_GIFT" for its gift remark;
     * filled from the cart marks each time buildCartJson runs.
     */
    private Map<String, String> goodsRemarks = new HashMap<>();//商品备注
    private String goodsIds;
    /**
     * Null for a fresh order. Saving a draft assigns a random UUID that is then reused, so a later
     * save or a successful submit refers to the same draft record.
     */
    private String uuid;
    private String markUuid;
    private String localOrdersNumber;
    /**
     * Acquired by isRequestBusy and released by whichever path ends the free-goods or freight
     * request: a network reply for code 2027 or 2016, an early return, or an observer error.
     */
    private ReentrantLock requestLock = new ReentrantLock();
    /**
     * The first three values are the "what" codes handled by dialogCallback. ADDRESS_RESULT_CODE
     * and INVOICE_RESULT_CODE are compared against the resultCode, not the requestCode, in
     * onActivityResult.
     */
    public static final int DIALOG_DISMISS_CODE = 1;
    public static final int DELIVERY_TIME_PICK_CODE = 2;
    public static final int SEND_METHOD_PICK_CODE = 3;
    public static final int ADDRESS_RESULT_CODE = 4;
    public static final int INVOICE_RESULT_CODE = 5;
    /**
     * Set to the current milliseconds in onCreateView; submitOrder uses it as the body of the
     * local orders number for a direct submit.
     */
    private String timestamp;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String PAGE_NAME = "MSubmitOrderActivity";


    /**
     * The address block is hidden only for the "上门自取" send method and shown for every other value,
     * including the placeholder.
     */
    private void updateOrderAddrVisibility(String sendMethod) {
        if ("上门自取".equals(sendMethod)) {
            mOrderAddr.setVisibility(View.GONE);// 地址不显示
        } else {
            mOrderAddr.setVisibility(View.VISIBLE);// 地址显示
        }

    }

    /**
     * The bundle keys written here must match the ones initData reads back; the orderId argument
     * is stored under "orderId" and read into ordersId.
     */
    public static MSubmitOrderFragment newInstance(String clientId, String clientName, String staffId, String orderId,
                                                   String uuid, String mark_uuid, String local_orders_number) {
        MSubmitOrderFragment fragment = new MSubmitOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        bundle.putString("staff_id", staffId);
        bundle.putString("uuid", uuid);
        bundle.putString("mark_uuid", mark_uuid);
        bundle.putString("orderId", orderId);
        bundle.putString("local_orders_number", local_orders_number);
        bundle.putString("client_name", clientName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void registerAddressReceiver() {
        // Every broadcast appends one parcelled address under the "address" extra; duplicates are
        // not filtered.
        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                addressList.add((CommonAddress) intent.getParcelableExtra("address"));
            }
        };
        // From API level 33 a runtime-registered receiver must state its export flag, so that path
        // registers it as not exported and older levels use the plain call.
        if (android.os.Build.VERSION.SDK_INT >= 33) getContext().registerReceiver(addressReceiver, new IntentFilter("addressAddrList"), Context.RECEIVER_NOT_EXPORTED); else getContext().registerReceiver(addressReceiver, new IntentFilter("addressAddrList"));
    }

    private void initData() {
        // All arguments are read from the bundle built by newInstance; getArguments() is assumed
        // non-null, so the fragment must be created through newInstance.
        clientId = getArguments().getString("clientID");
        staffId = getArguments().getString("staff_id");
        uuid = getArguments().getString("uuid");
        markUuid = getArguments().getString("mark_uuid");
        ordersId = getArguments().getString("orderId");
        localOrdersNumber = getArguments().getString("local_orders_number");
        clientName = getArguments().getString("client_name");


        // The loading dialog opened here is dismissed by either the onNext or the onError path of
        // the client load below.
        LoadingDialog.show(getContext(), "");
        DbRxUtils.loadClient(clientId).subscribe(new EmptyObserver() {

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                // initViews runs only after the client record arrives, because it reads the client
                // name and clearing form from it.
                handleClientLoaded((BaseClient) o);
            }

            public void handleClientLoaded(@io.reactivex.annotations.NonNull BaseClient client) {
                MSubmitOrderFragment.this.client = client;
                initViews();

                LoadingDialog.dismiss();

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
                LoadingDialog.dismiss();
            }

        });


        // Only order mode needs receiver addresses; return mode shows the return contact from the
        // manager settings in updateReceiveInfo instead.
        if (MOrderValetActivity.isOrderMode) {
            DbRxUtils.loadAddresses(clientId).subscribe(new EmptyObserver() {
                public void handleAddresses(@NonNull List<CommonAddress> addresses) {
                    addressList.addAll(addresses);
                    // Re-runs updateReceiveInfo so the default address appears once the list is
                    // loaded, because initViews may already have drawn the empty-address state.
                    updateReceiveInfo();
                }

                // A failed address load is silently ignored, leaving addressList as it was.
                @Override
                public void onError(@NonNull Throwable e) {}

                @Override
                public void onNext(@NonNull Object o) {
                    handleAddresses((List<CommonAddress>) o);
                }
            });
        }


        registerAddressReceiver();
        setupShopViews();
        // When orders are split, the freight row is hidden for every mode.
        if (ConfigHelper.needOrderSplit()) {
            mRlFreight.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens are started with request code 0, so the branches below tell them
        // apart only by the resultCode each screen returns.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ADDRESS_RESULT_CODE) {
            if (data != null && data.getParcelableExtra("addressmodel") != null) {
                // isRequestBusy also takes the lock for the requestFreeGoodsList call that
                // follows; when it reports busy it has released the held lock and the picked
                // address is dropped.
                if (isRequestBusy()) return;
                selectedAddress = data.getParcelableExtra("addressmodel");
                updateReceiveInfo();
                requestFreeGoodsList();
            }
        }
        if (resultCode == INVOICE_RESULT_CODE) {
            if (data != null && data.getSerializableExtra("invoiceParam") != null) {
                if (isRequestBusy()) return;
                // A new invoice choice must first recompute the tax line, then the real total that
                // reads that line, and then reload the free-goods list.
                invoiceParam = (HashMap<String, String>) data.getSerializableExtra("invoiceParam");
                refreshInvoiceTax();
                refreshRealTotal();
                requestFreeGoodsList();
            }
        }

        // Request code 999 is the work-task picker started in onViewClicked. The job and task
        // numbers go on one line, the task name on the next, and the bill name on a third line
        // only when it is non-empty.
        if (requestCode == 999 && resultCode == getActivity().RESULT_OK) {
            StringBuilder sb = new StringBuilder();
            sb.append(data.getStringExtra("job_no"))
                    .append("        ")
                    .append(data.getStringExtra("task_no"))
                    .append("\n")
                    .append(data.getStringExtra("job_task_name"))
            ;
            if (!StringUtil.isEmpty(data.getStringExtra("bill_name"))) {
                sb.append("\n").append(data.getStringExtra("bill_name"));
            }
            taskMethodV.setText("");
            taskContent.setVisibility(View.VISIBLE);
            taskContent.setText(sb.toString());
            // The map kept in the tag is what submitOrder validates and reads job_task_id from,
            // and what onViewClicked passes back to the picker as the current selection.
            Map<String, String> map = new HashMap<>();
            map.put("id", data.getStringExtra("job_task_id"));
            map.put("tax", data.getStringExtra("has_income_with_tax"));
            taskMethodV.setTag(map);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before initData, since initData and setupShopViews write to them
        // right away.
        View view = inflater.inflate(R.layout.fgm_m_submit_od, null);
        ButterKnife.bind(this, view);
        // Captured once per view creation, so repeated submits from this screen reuse the same
        // local orders number.
        timestamp = String.valueOf(System.currentTimeMillis());
        initData();


        // Sent in both modes; networkSuccess recomputes tax and totals from the reply only in
        // order mode.
        requestLastInvoice();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData; the receiver is registered once per view
        // creation.
        getContext().unregisterReceiver(addressReceiver);
    }

    /**
     * 更新收货人信息
     */
    private void updateReceiveInfo() {
        // Return mode shows the return contact, phone and address from the manager settings, and
        // each line is hidden when its value is null.
        if (!MOrderValetActivity.isOrderMode) {//如果为退货单,显示管理设置的信息
            mAddodRcvAdd.setVisibility(View.GONE);
            mTvAddrTitle.setText(getString(R.string.tuihuodizhi_f3s));
            String name = MHomeActivity.managerSystemInfo.getOrder_set().getReturns_contact();
            String returns_phone = MHomeActivity.managerSystemInfo.getOrder_set().getReturns_phone();
            String returns_address = MHomeActivity.managerSystemInfo.getOrder_set().getReturns_address();
            if (name == null)
                mAddodRcvPersonName.setVisibility(View.GONE);
            else
                mAddodRcvPersonName.setText(name);
            if (returns_address == null)
                mAddodGdsRcvAddr.setVisibility(View.GONE);
            else {
                mAddodGdsRcvAddr.setVisibility(View.VISIBLE);
                mAddodGdsRcvAddr.setText(returns_address);
            }
            // A null phone forces the name line visible even if the null name above had hidden it;
            // otherwise the phone line is shown with its text.
            if (returns_phone == null) {
                mAddodRcvPersonName.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setVisibility(View.GONE);
            } else {
                mAddodRcvPersonPhone.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setText(returns_phone);
            }
            // The tag carries the return address itself for return mode.
            mAddodGdsRcvAddr.setTag(returns_address);

        } else {//如果为订货单,显示收货地址
            // getDefaultAddress also fixes selectedAddress as a side effect, which buildSubmitItem
            // later relies on.
            CommonAddress defaultAddress = getDefaultAddress();
            if (defaultAddress != null) {
                mAddodRcvAdd.setVisibility(View.GONE);
                mAddodRcvPersonName.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setVisibility(View.VISIBLE);
                mAddodGdsRcvAddr.setVisibility(View.VISIBLE);
                mAddodRcvPersonName.setText(defaultAddress.getContact());
                mAddodRcvPersonPhone.setText(defaultAddress.getPhone());
                // The shown text joins the address and its detail with no separator, while the tag
                // keeps only the detail part.
                mAddodGdsRcvAddr.setText(defaultAddress.getAddress() + defaultAddress.getAddress_detail());
                mAddodGdsRcvAddr.setTag(defaultAddress.getAddress_detail());

            } else {
                // With no address at all, only the add-address prompt stays visible.
                mAddodRcvAdd.setVisibility(View.VISIBLE);
                mAddodRcvPersonName.setVisibility(View.GONE);
                mAddodRcvPersonPhone.setVisibility(View.GONE);
                mAddodGdsRcvAddr.setVisibility(View.GONE);
            }
        }

    }

    // 根据不同的开关显示不同的视图
    private void setupShopViews() {


        // The purchase-agent, work-task and income rows appear only with the home-iss feature;
        // submitOrder then requires both a purchase choice and a task.
        if (AppUtils.hasHomeIssFeature()) {
            agentShopLayout.setVisibility(View.VISIBLE); // 总控显示
            taskMethodLayout.setVisibility(View.VISIBLE); // 当前开关显示
            srLayout.setVisibility(View.VISIBLE);
            // Limits the income entry to 10 characters.
            ssEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            ssEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s == null) return;
                    if (StringUtil.isEmpty(s.toString())) return;

                    // Shows the margin of the typed income over the real total, for example income
                    // 150 and total 120 give (150 - 120) / 120 = 0.25, which is shown as 25
                    // followed by "%".
                    double total = NumberUtil.parseDouble(mRealTotalPrice.getText().toString());
                    double lirun = (NumberUtil.parseDouble(s.toString()) - total) / NumberUtil.parseDouble(mRealTotalPrice.getText().toString());
                    mmlV.setText(NumberUtil.round(lirun * 100, 2) + "%");

                }
            });
        }


        // With either feature the delivery time label switches to the qiwangdaohuo text.
        if (AppUtils.hasHomeIssFeature() || AppUtils.hasCollaboratorFeature()) {
            deliveryTimeTxt.setText(getString(R.string.qiwangdaohuo));
        }
    }

    public void refreshInvoiceTax() {
        // A missing choice, or an explicit "F", is replaced by a fresh map holding only
        // invoicetype "F", so later reads of invoiceParam see a non-null map; the tax row is
        // hidden and the rate reset to 0.
        if (invoiceParam == null || "F".equals(invoiceParam.get("invoicetype"))) {
            invoiceParam = new HashMap<>();

            invoiceParam.put("invoicetype", "F");

            mAddodGdsTax.setText(getString(R.string.buxuyao_m25));
            mRlTaxes.setVisibility(View.GONE);// 税率不显示
            taxRate = 0;
        } else {
            String orderTip = null;
            if (invoiceParam.get("invoicetype").equals("F")) {
                orderTip = getString(R.string.buxuyao_m25);
                taxRate = 0;
            } else if (invoiceParam.get("invoicetype").equals("P")) {
                // For "P" and "Z" the rate comes from the "point" entry, so a point of "13" gives
                // 0.13.
                orderTip = getString(R.string.putongfa_e3o) + invoiceParam.get("point") + "%)";
                taxRate = NumberUtil.parseDouble(invoiceParam.get("point")) / 100;
            } else if (invoiceParam.get("invoicetype").equals("Z")) {
                orderTip = getString(R.string.zengzhishui_mht) + invoiceParam.get("point") + "%)";
                taxRate = NumberUtil.parseDouble(invoiceParam.get("point")) / 100;
            }
            mAddodGdsTax.setText(orderTip);
            // The tax is the subtotal times the rate, for example 100 × 0.13 gives 13, written
            // with a leading "+" that refreshRealTotal and getOrderTotalWithTax strip again.
            mOrderTaxes.setText("+" + CommonUtils.formatPrice(StringUtil.getDouble(mOrderTotalPrice, true) * taxRate)); // 发票税
            mRlTaxes.setVisibility(View.VISIBLE);// 税率显示
        }

    }

    // 设置实际付款价格
    private void refreshRealTotal() {
        // The tax counts only while its row is visible; substring(1) drops the leading "+" added
        // by refreshInvoiceTax. With subtotal 100, freight 10 and tax 13 the real total is 123.
        double oTaxes = mOrderTaxes.getText() == null || mOrderTaxes.getVisibility() != View.VISIBLE
                ? 0.0 : StringUtil.toDouble(mOrderTaxes.getText().toString().substring(1));
        double etFreight = StringUtil.getDouble(mEtFreight, true);
        mRealTotalPrice.setText(CommonUtils.formatPrice(StringUtil.getDouble(mOrderTotalPrice, false) + etFreight + oTaxes));
    }

    private double getOrderTotalWithTax() {
        // The same tax reading as refreshRealTotal but without freight; this is the base that the
        // fare goods screen and the freight request use.
        double oTaxes = mOrderTaxes.getText() == null || mOrderTaxes.getVisibility() != View.VISIBLE
                ? 0.0 : StringUtil.toDouble(mOrderTaxes.getText().toString().substring(1));
        return StringUtil.getDouble(mOrderTotalPrice, false) + oTaxes;
    }

    /**
     * 获取默认收货地址
     */
    private CommonAddress getDefaultAddress() {
        // An empty list returns null even if selectedAddress was set from the address screen.
        if (addressList == null || addressList.size() == 0) return null;
        // Precedence is the already selected address, then the first one flagged "T" as default,
        // then the first in the list; whichever is found is cached in selectedAddress.
        if (selectedAddress != null) return selectedAddress;
        for (CommonAddress address : addressList) {
            if ("T".equals(address.getIs_default())) {
                selectedAddress = address;
                return selectedAddress;
            }
        }
        if (selectedAddress == null && addressList != null && addressList.size() > 0) {
            selectedAddress = addressList.get(0);
            return selectedAddress;
        }
        return null;
    }


    private void initViews() {
        // The fare goods screen opens only once a send method and an address are chosen; "请选择" is
        // the placeholder text checked on both views.
        needFareGoodsListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("请选择".equals(mSendMethod.getText().toString()) || "请选择".equals(mAddodGdsRcvAddr.getText().toString())) {
                    ToastUtils.show(getContext(), getString(R.string.order_no_fare_goods_tip));
                    return;
                }
                Intent intent = new Intent(getActivity(), MNeedFareGoodsListActivity.class);
                intent.putExtra("address_id", getDefaultAddress() == null ? "" : getDefaultAddress().getAddress_id());
                intent.putExtra("distrib_mode", mSendMethod.getText().toString());
                // The total passed on includes the invoice tax but not the freight.
                intent.putExtra("total_orders_price", String.valueOf(getOrderTotalWithTax()));
                intent.putExtra("goods_id", goodsIds);
                intent.putExtra("goods_num", goodsNum);
                intent.putExtra("client_id", clientId);
                AppUtils.startActivityWithSlideRight(intent, getActivity());
            }
        });

        //订单
        mTvClientName.setText(client.getClient_name());
        // The payment method line shows the client's clearing form.
        mTvPayMethod.setText(client.getClearing_form());// 使用收款方式

        // Mode-dependent visibility is set before the summary, thumbnails and receiver are filled,
        // and loadTotalPrice runs last so tax and total see the final subtotal.
        updateButtonsByMode();//退货?订货?

        //更新商品信息:数量、缩略图
        loadGoodsSummary();
        applyDefaultSendMethod();
        showGoodsThumbnails();
        updateReceiveInfo();

        // Invoice tax and freight exist only in order mode; return mode never registers the
        // freight listeners.
        if (MOrderValetActivity.isOrderMode) {
            refreshInvoiceTax();
            setupFreightListeners();

        }
        // 实际付款=总金额+发票税点金额
        loadTotalPrice();// 订货单价格

    }

    private void applyDefaultSendMethod() {
        // A send method saved by an earlier pick is restored here, and the address block is shown
        // or hidden to match it.
        if (!StringUtil.isEmpty(PreferenceUtils.getString(getContext(), "default_send_method"))) {
            String defaultSendMethod = PreferenceUtils.getString(getContext(), "default_send_method");
            mSendMethod.setText(defaultSendMethod);
            updateOrderAddrVisibility(defaultSendMethod);
        }
    }

    private void setupFreightListeners() {
        //邮费编辑框事件监听-start
        mEtFreight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshRealTotal();
            }
        });
        mIvFreightEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The freight is requested only on tapping the edit icon, using whatever
                // free-goods list has been loaded so far.
                requestFreight(freeGoodsIds);
            }
        });
        //邮费编辑框事件监听-end

        if (isRequestBusy()) return;
        //获取该订单不包邮的商品列表
        requestFreeGoodsList();
        // loadGoodsIds runs only when the busy check above succeeds; otherwise goodsIds keeps its
        // previous value.
        loadGoodsIds();
    }

    private void loadGoodsIds() {
        // Builds the id and count lists off the main thread and stores them on the main thread.
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String[]> e) {

                String[] ids = collectGoodsIdsAndCounts();
                e.onNext(ids);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {

                    public void applyGoodsIds(String[] s) {
                        // Index 0 holds the comma-separated ids and index 1 the matching counts;
                        // the fare goods row is set to GONE in both branches.
                        goodsIds = s[0];
                        goodsNum = s[1];
                        if ("".equals(goodsIds)) {
                            needFareGoodsListLayout.setVisibility(View.GONE);
                        } else {
                            needFareGoodsListLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        applyGoodsIds((String[]) o);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The lock is released here because this stream never posts a request
                        // whose reply would release it.
                        if (requestLock.isLocked()) {
                            requestLock.unlock();
                        }
                        e.printStackTrace();
                    }
                });
    }

    //获取该订单不包邮的商品列表
    protected void requestFreeGoodsList() {
        // Offline, the lock taken by the caller's busy check is released and nothing is requested.
        if (!HttpRequestUtils.isNetworkAvailable(getContext())) {
            if (requestLock.isLocked()) requestLock.unlock();
            return;
        }
        // Free shipping is looked up only for the "快递" and "物流货运" send methods, and only after an
        // address is chosen.
        if (("快递".equals(mSendMethod.getText().toString()) || "物流货运".equals(mSendMethod.getText().toString()))//是否包邮是以快递方式为依据
                && !"请选择".equals(mAddodGdsRcvAddr.getText().toString())) {
            // A loaded free-goods list is reused; networkSuccess replaces it on each code 2027
            // reply, and the lock stays held on this path.
            if (freeGoodsIds.size() > 0) {
                if ("".equals(goodsIds)) {
                    needFareGoodsListLayout.setVisibility(View.GONE);
                } else {
                    needFareGoodsListLayout.setVisibility(View.GONE);
                }
            } else {
                // The id lists are rebuilt before each request so the goods_id parameter matches
                // the current cart.
                LoadingDialog.show(getActivity(), getString(R.string.loading));
                Observable.create(new ObservableOnSubscribe<String[]>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String[]> e) {

                        String[] ids = collectGoodsIdsAndCounts();
                        e.onNext(ids);
                    }
                })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptyObserver() {

                            public void applyGoodsIds(String[] s) {

                                goodsIds = s[0];
                                goodsNum = s[1];
                                if ("".equals(goodsIds)) {
                                    needFareGoodsListLayout.setVisibility(View.GONE);
                                } else {
                                    needFareGoodsListLayout.setVisibility(View.GONE);
                                }

                                // Like every call in this class, the request names the server
                                // class and action in "c" and "a" and sends the fields as JSON in
                                // "val".
                                String url = C.BaseUrl;
                                Map<String, String> fields = new HashMap<>();
                                fields.put("skey", AppUtils.deviceToken);
                                fields.put("client_id", clientId);//客户ID
                                fields.put("address_id", getDefaultAddress() == null ? "" : getDefaultAddress().getAddress_id());
                                fields.put("distrib_mode", mSendMethod.getText().toString());
                                fields.put("source_device", "android");
                                fields.put("goods_id", goodsIds);
                                Map<String, String> requestParams = new HashMap<>();
                                requestParams.put("c", "OrderManager");
                                requestParams.put("a", "getFreightFreeGoods");
                                requestParams.put("val", JsonUtils.mapToJson(fields));
                                // The reply arrives in networkSuccess under code 2027, which fills
                                // freeGoodsIds and releases the lock.
                                HttpRequestUtils.postFragment(MSubmitOrderFragment.this, url, 2027, requestParams);
                            }

                            @Override
                            public void onNext(Object o) {
                                applyGoodsIds((String[]) o);
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                if (requestLock.isLocked()) {
                                    requestLock.unlock();
                                }
                                e.printStackTrace();
                            }
                        });
            }
        } else {
            // Any other send method needs no lookup, so the caller's lock is released at once.
            if (requestLock.isLocked()) {
                requestLock.unlock();
            }
        }
    }

    private String[] collectGoodsIdsAndCounts() {
        // Walks the shared cart and builds two comma lists: ids and quantities converted to base
        // units.
        StringBuilder goodsIdsBuilder = new StringBuilder();
        StringBuilder goodsNumBuilder = new StringBuilder();
        Iterator<String> iter = MHomeActivity.cartGoodsMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            MCartOfflineGoodsModel cartGoodsModel = MHomeActivity.cartGoodsMap.get(key);
            if (cartGoodsModel != null) {
                // Each goods contributes its id once, and again for every option carrying a gift
                // count, so ids and counts stay paired by position.
                goodsIdsBuilder.append(cartGoodsModel.goods_id).append(",");
                double goodsNumber = 0;
                List<MCartOfflineOptionsModel> options = cartGoodsModel.optionsList;
                for (MCartOfflineOptionsModel option : options) {
                    if ("base_units".equals(option.units)) {
                        goodsNumber += NumberUtil.parseDouble(option.options_count);
                    } else if ("middle_units".equals(option.units)) {
                        // Middle units are converted with base2middle_unit_rate and any other unit
                        // with conversion_number. For options of 2 base units and 1 middle unit at
                        // rate 6, the total is 2 + 6 = 8.
                        goodsNumber += NumberUtil.parseDouble(option.options_count) * NumberUtil.parseDouble(cartGoodsModel.base2middle_unit_rate);
                    } else {
                        goodsNumber += NumberUtil.parseDouble(option.options_count) * NumberUtil.parseDouble(cartGoodsModel.conversion_number);
                    }

                    if (!StringUtil.isEmpty(option.zsNum)) {
                        // A gift count is pushed before the goods total, so an option of 2 base
                        // units with a 1-unit base gift and a second option of 1 middle unit at
                        // rate 6 yield ids "A,A" and counts "1.0,8.0".
                        goodsIdsBuilder.append(cartGoodsModel.goods_id).append(",");
                        double dzsNum = "base_units".equals(option.zsUnit) ?
                                NumberUtil.parseDouble(option.zsNum) + 0 :
                                ("middle_units".equals(option.zsUnit) ?
                                        (NumberUtil.parseDouble(option.zsNum) * NumberUtil.parseDouble(cartGoodsModel.base2middle_unit_rate) + 0) :
                                        (NumberUtil.parseDouble(option.zsNum) * NumberUtil.parseDouble(cartGoodsModel.conversion_number) + 0));

                        goodsNumBuilder.append(dzsNum).append(",");

                    }
                }

                goodsNumBuilder.append(goodsNumber).append(",");
            }
        }
        // Drops the trailing comma from each list; at least one non-null cart entry must have been
        // appended.
        goodsIdsBuilder.deleteCharAt(goodsIdsBuilder.length() - 1);
        goodsNumBuilder.deleteCharAt(goodsNumBuilder.length() - 1);
        return new String[]{goodsIdsBuilder.toString(), goodsNumBuilder.toString()};
    }

    /**
     * 计算运费
     */
    private void requestFreight(ArrayList<String> freeGoodsIds) {
        // Only "快递" and "物流货运" are priced, sent as "kd" and "hy"; any other method sets the
        // freight to 0, which the freight TextWatcher turns into a new real total.
        String sendMethod = null;
        if ("快递".equals(mSendMethod.getText().toString())) {
            sendMethod = "kd";
        } else if ("物流货运".equals(mSendMethod.getText().toString())) {
            sendMethod = "hy";
        } else {
            mEtFreight.setText("0");
            return;//其他配送方式不计算运费
        }
        // Offline, the caller's lock is released and no request is sent.
        if (!HttpRequestUtils.isNetworkAvailable(getContext())) {
            if (requestLock.isLocked()) requestLock.unlock();
            return;
        }
        final String distribMode = sendMethod;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> observableEmitter) {
                // The free-goods amount is summed off the main thread from the shared cart.
                String specialTotal = calcSpecialPriceTotal(freeGoodsIds);
                observableEmitter.onNext(specialTotal);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFreightPrice((String) o);
                    }

                    public void handleFreightPrice(String specialTotal) {
                        final String url = C.BaseUrl;
                        Map<String, String> fields = new HashMap<>();
                        fields.put("skey", AppUtils.deviceToken);
                        fields.put("client_id", clientId);//客户ID
                        fields.put("city_id", getDefaultAddress() == null ? "" : getDefaultAddress().getCity_id());
                        fields.put("distrib_mode", distribMode);
                        // The freight base is the total with tax minus the free-goods amount, for
                        // example 113 - 60 = 53.
                        fields.put("total_orders_price", String.valueOf(getOrderTotalWithTax() - NumberUtil.parseDouble(specialTotal)));
                        fields.put("goods_id", goodsIds);
                        fields.put("goods_num", goodsNum);
                        Map<String, String> requestParams = new HashMap<>();
                        requestParams.put("c", "OrderManager");
                        requestParams.put("a", "getFreight");
                        requestParams.put("val", JsonUtils.mapToJson(fields));


                        // The reply arrives in networkSuccess under code 2016, which writes the
                        // freight and releases the lock.
                        HttpRequestUtils.postFragment(MSubmitOrderFragment.this, url, 2016, requestParams);
                    }

                });

    }

    private void requestLastInvoice() {
        // Fetches the client's last used invoice; the code 591 reply turns it into invoiceParam
        // through buildInvoiceParam.
        final String url = C.BaseUrl;
        Map<String, String> fields = new HashMap<>();
        fields.put("skey", AppUtils.deviceToken);
        fields.put("client_id", clientId);//客户ID

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "SynManager");
        requestParams.put("a", "getLastOrderInvoice");
        requestParams.put("val", JsonUtils.mapToJson(fields));


        HttpRequestUtils.postFragment(MSubmitOrderFragment.this, url, 591, requestParams);
    }

    private boolean isRequestBusy() {
        // When the lock is already held, it is released and the caller is told to stop; otherwise
        // it is acquired with a wait of up to five seconds and the caller goes on and must release
        // it later. The tryLock result is not checked.
        if (requestLock.isLocked()) {
            requestLock.unlock();
            return true;
        }

        try {
            requestLock.tryLock(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计算指定商品的金额合计
     *
     * @param freeGoodsIds 包含在内的商品
     */
    private String calcSpecialPriceTotal(ArrayList<String> freeGoodsIds) {
        // Sums price times base-unit quantity over the cart options whose goods id is in the given
        // list, and returns the sum as a string.
        double total = 0;
        Iterator<String> iter = MHomeActivity.cartGoodsMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            MCartOfflineGoodsModel cartGoodsModel = MHomeActivity.cartGoodsMap.get(key);
            if (cartGoodsModel != null) {

                List<MCartOfflineOptionsModel> options = cartGoodsModel.optionsList;
                for (MCartOfflineOptionsModel option : options) {
                    double price = 0;
                    double number = 0;
                    // Goods outside the list add nothing.
                    if (!freeGoodsIds.contains(cartGoodsModel.goods_id)) {
                        continue;
                    }
                    if ("base_units".equals(option.units)) {
                        // A special price of -1 means no override, so the chosen price is used.
                        // For a middle-unit option with count 2, rate 6 and special middle price
                        // 5, the line adds 5 × 12 = 60.
                        price = option.specialPrice == -1 ? option.chosen_price : option.specialPrice;
                        number = NumberUtil.parseDouble(option.options_count);
                    } else if ("middle_units".equals(option.units)) {
                        price = option.specialMiddlePrice == -1 ? option.chosen_price : option.specialMiddlePrice;
                        number = NumberUtil.parseDouble(option.options_count) * NumberUtil.parseDouble(cartGoodsModel.base2middle_unit_rate);
                    } else {
                        price = option.specialBigPrice == -1 ? option.chosen_price : option.specialBigPrice;
                        number = NumberUtil.parseDouble(option.options_count) * NumberUtil.parseDouble(cartGoodsModel.conversion_number);
                    }

                    total += price * number;
                }
            }
        }
        return String.valueOf(total);
    }

    private void updateButtonsByMode() {
        // Return mode hides delivery, dispatch, invoice and buying info, and clears the address
        // click listener that ButterKnife set, so the return address cannot be changed.
        if (!MOrderValetActivity.isOrderMode) {//退货
            mAddBtn.setText(getString(R.string.tijiaotui_dts));
            mExtraInfoTitle.setText(getString(R.string.tuihuobeizhu_w0c));
            // 把不需要显示的界面去掉
            mOrderDelivery.setVisibility(View.GONE);
            mOrderDispatch.setVisibility(View.GONE);
            mOrderInvoice.setVisibility(View.GONE);
            mLlBuyInfo.setVisibility(View.GONE);
            // 收货人信息和地址不能更改
            mOrderAddr.setOnClickListener(null);
        } else {
            mAddBtn.setText(getString(R.string.tijiaodingdan_woh));
            mExtraInfoTitle.setText(getString(R.string.dingdanbeizhu_de4));
            mOrderDelivery.setVisibility(View.VISIBLE);
            mOrderInvoice.setVisibility(View.VISIBLE);
            mOrderDispatch.setVisibility(View.VISIBLE);
            mLlBuyInfo.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 计算商品总价
     */
    private void loadTotalPrice() {
        // The subtotal is computed from the shared cart by DbRxUtils.calcTotalPrice.
        DbRxUtils.calcTotalPrice(MHomeActivity.cartGoodsMap).subscribe(new EmptyObserver() {

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                handleTotalPrice((Double) o);
            }

            public void handleTotalPrice(@io.reactivex.annotations.NonNull Double totalPrice) {
                if (!MOrderValetActivity.isOrderMode) {
                    // Return mode has no tax or freight, so the subtotal goes straight into the
                    // real total.
                    mRealTotalPrice.setText(CommonUtils.formatPrice(totalPrice));
                } else {
                    // The order matters: the tax reads this subtotal, and the real total then
                    // reads the tax line.
                    mOrderTotalPrice.setText(CommonUtils.formatPrice(totalPrice));
                    refreshInvoiceTax();
                    refreshRealTotal();
                }

            }
        });
    }

    /**
     * 显示商品缩略图集合
     */
    private void showGoodsThumbnails() {
        // Fills the thumbnail strip from the cart values in map iteration order, putting a white
        // spacer after each image.
        List<MCartOfflineGoodsModel> goodsModels = new ArrayList<>();
        goodsModels.addAll(MHomeActivity.cartGoodsMap.values());
        //最多显示商品图片的数量:计算得到
        float spacing = CommonUtils.getDimenPixelSizeById(R.dimen.dimen_8_dip);
        int picWidth = CommonUtils.getDimenPixelSizeById(R.dimen.dimen_104_dip);
        // The pictures that fit are the available width plus one spacing divided by picture width
        // plus spacing. If the screen is 1080 px, each margin 40, spacing 16 and the picture 208,
        // that gives (1080 - 80 + 16) / 224 = 4.
        int maxNumOfPic = (int) ((int) (AppUtils.screenWidth - CommonUtils.getDimenPixelSizeById(R.dimen.dimen_20_dip) * 2 + spacing) / (picWidth + spacing));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(picWidth, picWidth);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_8_dip), picWidth);
        mImgContainer.removeAllViews();
        // With a maximum of 4, three goods show three images, four show all four through the other
        // branch, and five or more show only the first three.
        if (goodsModels.size() >= maxNumOfPic - 1 && goodsModels.size() != maxNumOfPic) {// 超过最大则显示前（最大数-1）个

            for (int i = 0; i < maxNumOfPic - 1; i++) {
                SimpleDraweeView mImg = new SimpleDraweeView(getContext());
                mImg.setLayoutParams(params);
                String goods1 = goodsModels.get(i).goods_picture;
                if (StringUtil.isEmpty(goods1)) {
                    mImg.setImageResource(R.drawable.invalid);
                } else {
                    mImg.setImageURI(Uri.parse(goodsModels.get(i).goods_picture));
                }
                mImgContainer.addView(mImg);
                View view = new View(getContext());

                view.setLayoutParams(params1);
                view.setBackgroundColor(getResources().getColor(R.color.white));
                mImgContainer.addView(view);

            }

        } else {
            for (int i = 0; i < goodsModels.size(); i++) {
                SimpleDraweeView mImg = new SimpleDraweeView(getContext());
                mImg.setLayoutParams(params);
                String goods = goodsModels.get(i).goods_picture;
                if (StringUtil.isEmpty(goods)) {
                    mImg.setImageResource(R.drawable.invalid2);
                } else {
                    mImg.setImageURI(Uri.parse(goodsModels.get(i).goods_picture));
                }
                mImgContainer.addView(mImg);
                View view = new View(getContext());
                view.setLayoutParams(params1);
                view.setBackgroundColor(getResources().getColor(R.color.white));
                // The show-more row is hidden only on this branch.
                mLlShowMore.setVisibility(View.GONE);
                mImgContainer.addView(view);

            }
        }
    }

    /**
     * 更新商品信息:数量
     */
    private void loadGoodsSummary() {
        // The counter receives a two-element array: index 0 is the number of distinct goods and
        // index 1 the total quantity, both formatted for display.
        DbRxUtils.countGoods(MHomeActivity.cartGoodsMap).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver() {
            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                handleSummary((double[]) o);
            }

            public void handleSummary(@io.reactivex.annotations.NonNull double[] objects) {

                mTvListNumber.setText(getString(R.string.gong_djc)
                        + CommonUtils.formatQuantity("" + objects[0])
                        + "种商品 "
                        + CommonUtils.formatQuantity("" + objects[1])
                        + getString(R.string.ge_e3c));
            }
        });
    }

    @OnClick({R.id.ll_list, R.id.order_list, R.id.order_addr, R.id.order_delivery,
            R.id.order_dispatch, R.id.order_invoice, R.id.addBtn,
            R.id.addLocalBtn, R.id.shop_method, R.id.shop_method2,
            R.id.task_method_layout})
    public void onViewClicked(View view) {
        // Both list areas go back to the previous screen through back().
        switch (view.getId()) {
            case R.id.order_list:
            case R.id.ll_list:
                back();
                break;
            case R.id.order_addr://收货地址
                Intent addrIntent = new Intent(getActivity(), MReceiveAddrListActivityNew.class);
                addrIntent.putExtra("type", MReceiveAddrListActivityNew.AddrListMode.Choose);
                addrIntent.putExtra("client_id", clientId);
                addrIntent.putExtra("orders_id", ordersId);
                // 将地址列表传过去，在加载地址完成之前添加的地址不会显示在更新
                addrIntent.putParcelableArrayListExtra("ADDRLIST", addressList);
                startActivityForResult(addrIntent, 0);
                break;
            case R.id.order_delivery:
            case R.id.order_dispatch:
                // 弹出发货方式和送货时间
                showPickerDialog(view.getId());
                break;

            case R.id.order_invoice:
                Intent invoiceIntent = new Intent(getActivity(), MInvoiceChoiceActivity.class);
                // The current invoiceParam is passed so the invoice screen opens on it; the new
                // choice returns with resultCode INVOICE_RESULT_CODE.
                invoiceIntent.putExtra("type", "");
                invoiceIntent.putExtra("invoiceParam", invoiceParam);
                invoiceIntent.putExtra("baseClient", client);
                invoiceIntent.putExtra("client_id", clientId);
                startActivityForResult(invoiceIntent, 0);
                break;
            case R.id.addBtn:        // 提交单据
                // buildSubmitItem returns null when a required delivery date is missing, and
                // submitOrder then does nothing. The last argument chooses a server submit (false)
                // or a local draft (true).
                submitOrder(buildSubmitItem(), !MOrderValetActivity.isOrderMode, false);
                break;
            case R.id.addLocalBtn:   // 保存草稿
                submitOrder(buildSubmitItem(), !MOrderValetActivity.isOrderMode, true);
                break;
            // The two purchase options act as a radio pair: selecting one deselects the other, and
            // submitOrder reads which one is selected.
            case R.id.shop_method2:
                shopMethodV.setSelected(false);
                shopMethodV2.setSelected(true);
                break;
            case R.id.shop_method:
                shopMethodV2.setSelected(false);
                shopMethodV.setSelected(true);
                break;
            case R.id.task_method_layout:
                Intent intent = new Intent(getContext(), MWorkTaskChoiseActivity.class);

                // The current task id is passed back so the picker can mark it; the result comes
                // back under request code 999.
                if (taskMethodV.getTag() != null) {
                    intent.putExtra("job_task_id", (String) ((Map) taskMethodV.getTag()).get("id"));
                }
                intent.putExtra("client_id", clientId);
                AppUtils.startFragmentForResultWithSlide(intent, this, 999);
                break;
        }
    }

    private void back() {
        // Injects key event 4, Android's back key code, through the shell input command instead of
        // calling the activity; an IOException is only logged.
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("input keyevent 4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 接收弹窗的选择结果
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int what, Object obj) {
            // DIALOG_DISMISS_CODE closes the date dialog, DELIVERY_TIME_PICK_CODE carries a picked
            // date string, and SEND_METHOD_PICK_CODE carries the picked method name.
            switch (what) {
                case DIALOG_DISMISS_CODE:
                    // 隐藏日期拾取框
                    deliveryTimeDialog.dismiss();
                    break;
                case DELIVERY_TIME_PICK_CODE:

                    String last, chosen = (String) obj;
                    // When compareDate returns -1 for the pick against today, it is rejected with
                    // a toast and the dialog stays open.
                    if (DateUtils.compareDate(chosen, DateUtils.getCurrentTime("yyyy-MM-dd")) == -1) {
                        ToastUtils.show(getActivity(), getString(R.string.jiaohuori_i3o));
                        return;
                    }
                    // An empty value or the "ok" token leaves the shown date unchanged, but the
                    // value is still saved to preferences below.
                    if (chosen != null && !chosen.equals("") && !chosen.equals("ok")) {
                        last = chosen;
                        mDeliveryTime.setText(last);
                    }
                    deliveryTimeDialog.dismiss();
                    // 将点击的数据保存到本地以供下次使用
                    PreferenceUtils.putString(getActivity(), SEND_TIME_KEY, chosen);
                    break;
                case SEND_METHOD_PICK_CODE:
                    String sendMethod = (String) obj;
                    // If a previous freight or free-goods request still holds the lock, this pick
                    // is dropped after the lock is released; otherwise the lock is held until the
                    // request for the new method ends.
                    if (isRequestBusy()) return;
                    mSendMethod.setText(sendMethod);
                    if ("快递".equals(sendMethod) || "物流货运".equals(sendMethod)) {
                        requestFreeGoodsList();
                    } else {
                        // Methods without free shipping need no request, so the lock is released,
                        // the freight set to 0 and the fare goods row hidden.
                        if (requestLock.isLocked()) requestLock.unlock();
                        setFreightText(0.0);
                        needFareGoodsListLayout.setVisibility(View.GONE);
                    }
                    // Saved under two keys: default_send_method is restored by
                    // applyDefaultSendMethod, and SEND_METHOD_KEY keeps the last pick.
                    PreferenceUtils.putString(getContext(), "default_send_method", sendMethod);//保存上次选择的配送方式
                    sendMethodDialog.dismiss();
                    PreferenceUtils.putString(getActivity(), SEND_METHOD_KEY, sendMethod);// 将点击的数据保存到本地以供下次使用
                    // 设置是否显示收货地址
                    updateOrderAddrVisibility(sendMethod);
                    break;
                default:
                    break;
            }
        }
    };

    // 根据不同的按键显示时间或者配送方式
    private void showPickerDialog(int id) {
        // A new dialog is built on each tap, and all picks return through dialogCallback.
        switch (id) {
            case R.id.order_delivery:
                deliveryTimeDialog = new DeliveryTimeDialog(getContext(), R.style.Translucent_NoTitle, dialogCallback, null, 0);
                deliveryTimeDialog.setAnimStyle(R.style.dialog_up_anim);
                deliveryTimeDialog.show();
                break;
            case R.id.order_dispatch:
                // The send method choices come from the delivery list in the manager order
                // settings.
                sendMethodDialog = new SendMethodDialog(getContext(), R.style.Translucent_NoTitle, dialogCallback,
                        MHomeActivity.managerSystemInfo.getOrder_set().getDelivery().toArray(new String[MHomeActivity.managerSystemInfo.getOrder_set().getDelivery().size()]), 0);
                sendMethodDialog.setAnimStyle(R.style.dialog_up_anim);
                sendMethodDialog.show();
                break;
            default:
                break;
        }

    }


    private void submitOrder(MSubnitItem submitItem, boolean isOrder, boolean saveLocal) {
        // A null item means validation in buildSubmitItem already showed a message.
        if (submitItem == null) {
            return;
        }
        // An empty or missing shared cart cannot be submitted or saved.
        if (MHomeActivity.cartGoodsMap == null || MHomeActivity.cartGoodsMap.size() == 0) {
            ToastUtils.show(getContext(), getString(R.string.gouwuche_eeo));
            return;
        }


        // is_passthrough is "1" when the first purchase option is selected and "0" for the second.
        String agentType = "0";   // 0 or 1
        Map<String, String> issTaskMethod = null;
        // With the home-iss feature, a purchase choice and a picked work task are both required
        // before anything is sent or saved.
        if (AppUtils.hasHomeIssFeature()) {
            if (!shopMethodV.isSelected() && !shopMethodV2.isSelected()) {
                ToastUtils.show(getActivity(), "请选择是否代购");
                return;
            }
            if (shopMethodV.isSelected()) agentType = "1";
            if (taskMethodV.getTag() == null) {
                ToastUtils.show(getActivity(), "请选择工作任务");
                return;
            }
            issTaskMethod = (Map<String, String>) taskMethodV.getTag();
        }


        LoadingDialog.show(getContext(), getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;
        Map<String, String> fields = new HashMap<>();
        fields.put("skey", AppUtils.deviceToken);
        // The cart is sent as one JSON array built from every cart option; see buildCartJson.
        fields.put("cart", buildCartJson());
        fields.put("client_id", clientId);//客户
        fields.put("client_name", clientName);
        fields.put("staff_id", staffId);
        fields.put("remark", submitItem.getRemark());//备注
        // A device whose manufacturer and model concatenate to "kaicomK7" is reported as
        // "android_pda".
        if ("kaicomK7".equals(DeviceUtils.getManufacturer() + DeviceUtils.getModel())) {
            fields.put("source_device", "android_pda");
        } else {
            fields.put("source_device", "android");
        }

        // Returns send the return contact from the manager settings, while orders send receiver,
        // invoice, delivery, freight and feature fields from the submit item.
        if (!MOrderValetActivity.isOrderMode) {// 退货
            fields.put("returns_contact", MHomeActivity.managerSystemInfo.getOrder_set().getReturns_contact());
            fields.put("returns_phone", MHomeActivity.managerSystemInfo.getOrder_set().getReturns_phone());
            fields.put("returns_address", MHomeActivity.managerSystemInfo.getOrder_set().getReturns_address());
        } else {
            fields.put("consignee", submitItem.getConsignee());//收货人
            fields.put("consignee_contact", submitItem.getConsignee_contact());//收货联系人
            fields.put("consignee_phone", submitItem.getConsignee_phone());//收货人电话
            fields.put("consignee_address", submitItem.getConsignee_address());//收货人地址
            fields.put("register_address", submitItem.getRegister_address());//注册地址
            fields.put("register_tel", submitItem.getRegister_tel());// 注册电话
            fields.put("city_id", submitItem.getCity_id());//所属市区
            fields.put("address_id", submitItem.getAddress_id());
            fields.put("invoice_type", submitItem.getInvoice_type());//发票类型
            fields.put("delivery_date", submitItem.getDelivery_date());//送货时间
            fields.put("distrib_mode", submitItem.getShips_type());//发货方式
            fields.put("invoice_title", submitItem.getInvoice_title());   //抬头
            fields.put("invoice_content", submitItem.getInvoice_content());   //内容
            fields.put("bank", submitItem.getBank());//银行  特殊
            fields.put("bank_account", submitItem.getBank_account());//银行账号  特殊
            fields.put("account_name", submitItem.getAccount_name());//账户名字
            fields.put("taxpayer_number", submitItem.getTaxpayer_number());//税号
            fields.put("internal_comtion", submitItem.getInnerCommun());//内部通信
            fields.put("freight", submitItem.getSendFee());//邮费
            if (AppUtils.hasHomeIssFeature()) {
                fields.put("is_passthrough", agentType);
                if (issTaskMethod != null) {
                    fields.put("job_task_id", (String) issTaskMethod.get("id"));   // 工作任务
                }

                fields.put("income_with_tax", ssEdt.getText().toString());  // 含税收入
            }
        }

        // timeStamp is the moment of this call and names a draft; the timestamp field is fixed
        // when the view was created and names a direct submit.
        String timeStamp = DateUtils.getCurrentTime("yyyyMMddHHmmss");
        String localOrdersNumber = "";
        try {
            // A new order without a uuid gets "dh" for orders or "th" for returns in front of the
            // number, unless the number already contains "h". A direct order submit thus becomes
            // "dh" plus the creation milliseconds.
            if (uuid == null) {
                if (timestamp != null) {
                    if (!timestamp.contains("h")) {
                        localOrdersNumber = MOrderValetActivity.isOrderMode ? "dh" : "th";
                        localOrdersNumber += saveLocal ? timeStamp : timestamp;
                    } else {
                        localOrdersNumber = saveLocal ? timeStamp : timestamp;
                    }
                }

            } else {
                // A reopened draft reuses the number it was opened with, adding the mode prefix
                // only when the number does not already contain "h".
                if (MSubmitOrderFragment.this.localOrdersNumber != null) {
                    if (!MSubmitOrderFragment.this.localOrdersNumber.contains("h")) {
                        localOrdersNumber = MOrderValetActivity.isOrderMode ? "dh" : "th";
                        localOrdersNumber += MSubmitOrderFragment.this.localOrdersNumber;
                    } else {
                        localOrdersNumber = MSubmitOrderFragment.this.localOrdersNumber;
                    }
                }

            }
            // Only a number longer than the two-letter prefix is sent, so a missing value never
            // reaches the server.
            if (localOrdersNumber.length() > 2) {
                fields.put("local_orders_number", localOrdersNumber);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (ordersId != null) {
            fields.put("orders_id", ordersId);
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "SynManager");
        // The action depends on the mode: synReturns for returns and synOrders for orders.
        if (!MOrderValetActivity.isOrderMode) {// 退货
            requestParams.put("a", "synReturns");
        } else {
            requestParams.put("a", "synOrders");
        }
        requestParams.put("val", JsonUtils.toJson(fields));
        // A draft stores the complete request JSON plus summary data so it can be listed and sent
        // later.
        if (saveLocal) {//保存到本地

            MOrderLocalBean orderLocalBean = new MOrderLocalBean();
            orderLocalBean.setLocal_orders_number(localOrdersNumber);
            orderLocalBean.setAccountId(MHomeActivity.managerSystemInfo.getAccounts_id());
            orderLocalBean.setParams(JsonUtils.toJson(requestParams));
            orderLocalBean.setReturn(!MOrderValetActivity.isOrderMode);
            // The uuid is created on the first draft save and then kept, so later saves and
            // deleteLocalOrder address the same record.
            uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
            orderLocalBean.setUUID(uuid);
            orderLocalBean.setMarkUuid(markUuid);
            orderLocalBean.setClientName(client.getClient_name());
            orderLocalBean.setOrderGoodsCount(MHomeActivity.cartGoodsMap.size() + "");
            orderLocalBean.setOrderPrice(mRealTotalPrice.getText().toString());
            orderLocalBean.setClientId(clientId);
            orderLocalBean.setStatus(getString(R.string.daitongbu_cko));
            orderLocalBean.setDate(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            orderLocalBean.setOrderName(timeStamp);
            // enableComplexMapKeySerialization is set because the cart is a map serialized whole
            // with Gson.
            String s = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(MHomeActivity.cartGoodsMap);
            orderLocalBean.setCartOfflineGoodsMap(s);
            saveLocalOrder(orderLocalBean, timeStamp);
        } else {

            // The server reply arrives in networkSuccess under code 411.
            HttpRequestUtils.postFragment(this, url, 411, requestParams);
        }
    }


    private MSubnitItem buildSubmitItem() {
        MSubnitItem submitItem = new MSubnitItem();
        // 获取发票信息
        submitItem.setInvoice_type(invoiceParam == null ? "F" : invoiceParam.get("invoicetype"));

        // The delivery date is mandatory only in order mode when the settings enable it with the
        // "required" option; an empty date or the placeholder text fails validation.
        if (MHomeActivity.managerSystemInfo.getOrder_set().getDelivery_date().equals("T")
                && MHomeActivity.managerSystemInfo.getOrder_set().getDelivery_date_option().equals("required")
                && (StringUtil.isEmpty(mDeliveryTime.getText().toString())
                || getString(R.string.qingxuanze_l1b).equals(mDeliveryTime.getText().toString()))
                && MOrderValetActivity.isOrderMode) {
            ToastUtils.show(getContext(), getString(R.string.qingxuanze_hrx));
            return null;
        }

        submitItem.setDelivery_date(mDeliveryTime.getText().toString());
        // Without a selected address, the client name and area id stand in for the consignee and
        // city.
        submitItem.setConsignee(selectedAddress == null ? (client != null ? client.getClient_name() : "") : selectedAddress.getConsignee());//收货人
        submitItem.setConsignee_contact(mAddodRcvPersonName.getText().toString());//联系人
        submitItem.setConsignee_phone(mAddodRcvPersonPhone.getText().toString());//收货人电话
        submitItem.setConsignee_address(mAddodGdsRcvAddr.getText().toString());//收货人地址
        submitItem.setCity_id(selectedAddress == null ? (client != null ? client.getArea_id() : "") : selectedAddress.getCity_id());
        // The guard calls getDefaultAddress, which sets selectedAddress whenever it returns
        // non-null, so the id is read from the address it picked.
        submitItem.setAddress_id(getDefaultAddress() == null ? "" : selectedAddress.getAddress_id());
        submitItem.setRemark(mExtraInfo.getText().toString());
        submitItem.setShips_type(mSendMethod.getText().toString());//发货方式

        submitItem.setInvoice_title(invoiceParam == null ? "" : invoiceParam.get("invoice_title"));   //抬头
        submitItem.setInvoice_content(invoiceParam == null ? "" : invoiceParam.get("invoice_content"));   //内容
        submitItem.setBank(invoiceParam == null ? "" : invoiceParam.get("bank"));//银行  特殊
        submitItem.setBank_account(invoiceParam == null ? "" : invoiceParam.get("bank_account"));//银行账号  特殊
        submitItem.setTaxpayer_number(invoiceParam == null ? "" : invoiceParam.get("taxpayer_number"));//税号
        submitItem.setRegister_address(invoiceParam == null ? "" : invoiceParam.get("register_address"));//注册地址
        submitItem.setRegister_tel(invoiceParam == null ? "" : invoiceParam.get("register_tel"));//注册电话
        submitItem.setSendFee(mEtFreight.getText().toString());//邮费
        submitItem.setInnerCommun(mCommunicationInfo.getText().toString());//内部通信
        return submitItem;
    }

    private String buildCartJson() {
        List<Map<String, Object>> requestParamList = new ArrayList<>();
        // Goods remarks stored as cart marks for this client and mark uuid are merged into
        // goodsRemarks before the cart is walked.
        List<MCartMark> markList = CartHelper.getCartMarks(clientId, null, markUuid);
        if (!CollectionUtils.isEmpty(markList)) {
            for (MCartMark markBean : markList) {
                goodsRemarks.put(markBean.goodsId, markBean.content);
            }
        }
        Iterator<String> iter1 = MHomeActivity.cartGoodsMap.keySet().iterator();
        while (iter1.hasNext()) {
            String key = iter1.next();
            MCartOfflineGoodsModel cartGoodsModel = MHomeActivity.cartGoodsMap.get(key);
            List<MCartOfflineOptionsModel> options = cartGoodsModel.optionsList;
            // One JSON item is built per option, carrying price id, count, unit, gift data and the
            // remarks found under the cart key.
            for (MCartOfflineOptionsModel option : options) {
                Map<String, Object> item = new HashMap<>();
                item.put("price_id", option.price_id);
                item.put("goods_id", cartGoodsModel.goods_id);
                item.put("number", option.options_count);
                item.put("units", option.units);
                item.put("gift_number", option.zsNum);
                item.put("gift_units", option.zsUnit);
                item.put("remark", goodsRemarks.get(key));
                item.put("gift_remark", goodsRemarks.get(key + "_GIFT"));
                // update_price is added only when an override exists for the option's unit: the
                // middle price for "middle_units", the big price for "container_units", and the
                // base special price otherwise.
                if ("middle_units".equals(option.units)) {
                    if (option.specialMiddlePrice != -1) {
                        item.put("update_price", String.valueOf(option.specialMiddlePrice));
                    }
                } else if ("container_units".equals(option.units)) {
                    if (option.specialBigPrice != -1) {
                        item.put("update_price", String.valueOf(option.specialBigPrice));
                    }
                } else {
                    if (option.specialPrice != -1) {
                        item.put("update_price", String.valueOf(option.specialPrice));
                    }
                }

                requestParamList.add(item);
            }
        }

        return new Gson().toJson(requestParamList);
    }

    private void saveLocalOrder(final MOrderLocalBean orderLocalBean, final String orderName) {

        // The save result is delivered on the main thread.
        DbRxUtils.saveEntity(orderLocalBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The dialog opened on subscribe is dismissed on every ending path.
                LoadingDialog.show(getContext(), "");
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                handleSaveResult(aBoolean);
            }

            public void handleSaveResult(@NonNull Boolean aBoolean) {
                // On success the hosting MCartActivity is told through fragmentCallback with codes
                // 8 and 1 and the draft name, the real total and the client name.
                if (aBoolean) {
                    LoadingDialog.dismiss();
                    ((MCartActivity) getActivity()).fragmentCallback.onFragmentResult(8, 1, new String[]{orderName, mRealTotalPrice.getText().toString(), client.getClient_name()});
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.show(getContext(), getString(R.string.baocunshibai_fhv));
                }
            }

            @Override
            public void onError(@NonNull Throwable ignored) {
                LoadingDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.baocunshibai_fhv));
            }

            @Override
            public void onComplete() {
            }
        });


    }

    // 接收返回的信息
    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // Each reply replaces the free-goods list, even when it is empty, and releases the
            // lock held since the request started.
            case 2027: {
                NeedFareGoodsResult goodsResult = JsonUtils.fromJson(result.toString(), NeedFareGoodsResult.class);
                freeGoodsIds = new ArrayList<>();
                if (goodsResult != null && goodsResult.getData() != null) {
                    for (NeedFareGoodsResult.DataBean.ChargeGoodsBean c : goodsResult.getData().getFreeGoods()) {
                        freeGoodsIds.add(c.getGoods_id());
                    }
                }
                if (requestLock.isLocked()) requestLock.unlock();
                break;
            }
            // Order mode parses the structured reply; a missing body shows the server message, or
            // a default failure text if the message cannot be read.
            case 411: {
                if (MOrderValetActivity.isOrderMode) {
                    MSubmitReturnModel returnModel = JsonUtils.fromJson(result.toString(), MSubmitReturnModel.class);
                    if (returnModel == null || returnModel.getData() == null) {
                        String message = getString(R.string.tijiaoshibai_d9h);
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (message != null) {
                            ToastUtils.show(getContext(), message);
                        }
                        return;
                    }
                    MSubmitReturnModel.DataBean data = returnModel.getData();
                    // A failed submit that lists goods means stock problems: the message is shown
                    // and the cart options are updated from the list.
                    if (!data.is_success() && data.getList() != null && data.getList().size() > 0) {
                        if (returnModel.getMessage() != null) {
                            ToastUtils.show(getContext(), returnModel.getMessage());
                        }
                        //更新库存信息
                        checkStockAndUpdate(data.getList());
                        return;
                    } else {//库存充足,订单提交成功

                        // Only a successful reply with isEnough set removes the draft and reports
                        // the order number and discount total to the activity with codes 8 and 0.
                        if (data.isEnough()) {
                            String ordersNum = String.valueOf(data.getOrders_num());
                            String discountTotal = String.valueOf(data.getDiscount_total());
                            deleteLocalOrder();
                            ((MCartActivity) getActivity()).fragmentCallback.onFragmentResult(8, 0, new String[]{ordersNum, discountTotal, client.getClient_name()});
                        } else {
                            ToastUtils.show(getActivity(), getString(R.string.yucunkuan_d3b));
                        }
                    }

                } else {
                    // Return mode reads returns_num and discount_total straight from the "data"
                    // object; a draft is deleted only when this screen has a uuid.
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        jsonObject = jsonObject.getJSONObject("data");
                        String ordersNum = jsonObject.getString("returns_num");
                        String discountTotal = jsonObject.getString("discount_total");
                        if (ordersNum != null && discountTotal != null) {
                            if (uuid != null) {
                                deleteLocalOrder();
                            }
                            ((MCartActivity) getActivity()).fragmentCallback.onFragmentResult(8, 0, new String[]{ordersNum, discountTotal, client.getClient_name()});
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Writing the freight through setFreightText also recomputes the real total through
            // the freight TextWatcher.
            case 2016: {//运费
                FreightBean data = (FreightBean) JsonUtils.fromJson(result.toString(), FreightBean.class);
                if (data == null) {

                    if (requestLock.isLocked()) requestLock.unlock();
                    return;
                }
                FreightBean.Freight freight = data.getData();
                if (freight != null) {
                    Double count = freight.getFreight();
                    // A positive free threshold also prepares the free-shipping tip; otherwise the
                    // tip is hidden.
                    if (freight.getFree() > 0) {
                        updateFreightTip(freight);
                        setFreightText(count);
                    } else {
                        setFreightText(count);
                        mTvFreightTip.setVisibility(View.GONE);
                    }
                }
                if (requestLock.isLocked()) requestLock.unlock();
                break;
            }
            // The last invoice becomes invoiceParam in both modes; an empty reply or one without
            // data leaves the current choice unchanged.
            case 591: {
                if (!StringUtil.isEmpty(result.toString())) {
                    MLastInvoiceResult invoiceResult = JsonUtils.parseObject(result.toString(), MLastInvoiceResult.class);
                    if (invoiceResult == null || invoiceResult.getData() == null) {
                        return;
                    }
                    MOrderDetailResult.MInvoiceInfo order = invoiceResult.getData();
                    // The last invoice used becomes the default, and in order mode the tax, total
                    // and free-goods list are refreshed to match it.
                    invoiceParam = buildInvoiceParam(order);
                    if (MOrderValetActivity.isOrderMode) {
                        // 更改税
                        refreshInvoiceTax();
                        refreshRealTotal();
                        requestFreeGoodsList();
                    }
                }
                break;
            }
        }

    }

    private HashMap<String, String> buildInvoiceParam(MOrderDetailResult.MInvoiceInfo order) {
        // The rate point is taken from the manager settings, not from the old order, so the
        // current plain or added-tax rate is applied.
        HashMap<String, String> param = new HashMap<>();
        if ("F".equals(order.getInvoice_type())) {
            param.put("invoicetype", "F");// 不需要发票
        } else if ("P".equals(order.getInvoice_type())) {
            String point = MHomeActivity.managerSystemInfo.getOrder_set() == null ? "" : MHomeActivity.managerSystemInfo.getOrder_set().getPlain_invoice_point();
            // 所有数据加入param中
            param.put("taxpayer_number", order.getTaxpayer_number());
            param.put("invoice_title", order.getInvoice_title());
            param.put("invoice_content", order.getInvoice_content());
            param.put("invoicetype", "P");// 普通发票
            param.put("point", point);
        } else {
            String point = MHomeActivity.managerSystemInfo.getOrder_set() == null ? "" : MHomeActivity.managerSystemInfo.getOrder_set().getAdded_tax_invoice_point();
            param.put("invoice_content", order.getInvoice_content());
            param.put("invoice_title", order.getInvoice_title());
            param.put("bank", order.getBank());
            param.put("bank_account", order.getBank_account());
            param.put("taxpayer_number", order.getTaxpayer_number());
            param.put("invoicetype", "Z");// 增值税发票
            param.put("point", point);
            param.put("register_tel", order.getRegister_tel());
            param.put("register_address", order.getRegister_address());
        }
        return param;
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Only the freight and free-goods requests hold the lock, so only their failures release
        // it here.
        switch (requestCode) {
            case 2027:
                if (requestLock.isLocked())
                    requestLock.unlock();
                break;
            case 2016:
                if (requestLock.isLocked()) requestLock.unlock();
                break;
        }
    }

    private void setFreightText(Double count) {
        // Setting this text fires the freight TextWatcher added in setupFreightListeners, which
        // recomputes the real total.
        mEtFreight.setText(CommonUtils.formatPrice(count));
    }

    private void updateFreightTip(FreightBean.Freight freight) {
        // The tip text is filled only when the freight has a type; the tip view is set to GONE on
        // both paths.
        if (!TextUtils.isEmpty(freight.getType())) {
            mTvFreightTip.setVisibility(View.GONE);
            String tip = buildFreightTip(freight);
            mTvFreightTip.setText(tip);
        } else {
            mTvFreightTip.setVisibility(View.GONE);
        }
    }

    private String buildFreightTip(FreightBean.Freight freight) {
        // The wording follows the threshold type: price, count or weight. An unknown type uses the
        // price wording.
        String type = freight.getType();
        String free = NumberUtil.formatDecimal(freight.getFree(), 1);
        if (FreightType.PRICE.getDesc().equals(type)) {
            return "（满" + free + "元免运费）";
        }
        if (FreightType.COUNT.getDesc().equals(type)) {
            return "（数量满" + free + "免运费）";
        }
        if (FreightType.WEIGHT.getDesc().equals(type)) {
            return "（满" + free + "kg免运费）";
        }
        return "（满" + free + "元免运费）";
    }

    /**
     * 检查服务器返回的库存数据并更新
     */
    private void checkStockAndUpdate(final List<MSubmitReturnModel.DataBean.ListBean> listBeen) {
        // Writes the server's stock limits into the matching cart options in place, off the main
        // thread; the emitted flag only tells whether any option matched and is not otherwise
        // used.
        LoadingDialog.show(getContext(), "");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Boolean> e) throws Exception {

                boolean flag = true;
                for (MSubmitReturnModel.DataBean.ListBean listBean : listBeen) {
                    List<MSubmitReturnModel.DataBean.ListBean.OptionDataBean> optionDataBeen = listBean.getOption_data();
                    for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean optionDataBean : optionDataBeen) {
                        // Cart entries are looked up with the server's goods id as the map key;
                        // goods no longer in the cart are skipped.
                        MCartOfflineGoodsModel goodsModel = MHomeActivity.cartGoodsMap.get(listBean.getGoods_id());
                        if (goodsModel == null) continue;
                        List<MCartOfflineOptionsModel> options = goodsModel.optionsList;
                        for (MCartOfflineOptionsModel option : options) {
                            // Options are matched by price id, and the goods-level min_order is
                            // written on each match.
                            if (option != null && option.price_id.equals(optionDataBean.getPrice_id())) {
                                option.min_ok = optionDataBean.getMin_ok();
                                goodsModel.min_order = listBean.getMin_order();
                                option.available_ok = optionDataBean.getAvailable_ok();
                                option.available_number = optionDataBean.getAvailable_number();
                                flag = false;
                            }
                        }
                    }
                }

                e.onNext(flag);
                e.onComplete();

            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver() {

            public void handleStockCheck(@io.reactivex.annotations.NonNull Boolean obj) {
                // The result only closes the loading dialog; the updated cart data is shown by
                // whatever screen reads it next.
                LoadingDialog.dismiss();
            }

            @Override
            public void onNext(@NonNull Object o) {
                handleStockCheck((Boolean) o);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
            }
        });


    }

    //删除对应的草稿单据
    private void deleteLocalOrder() {
        // Finds local drafts whose uuid field equals this screen's uuid and deletes the first
        // match; lookup and delete errors are ignored.
        String[] fields = new String[]{"uuid"};
        DbRxUtils.findRecords(MOrderLocalBean.class, fields, uuid)
                .subscribe(new EmptyObserver() {

                    public void handleLocalOrders(@io.reactivex.annotations.NonNull List<MOrderLocalBean> haiMOrderLocalBeen) {

                        if (haiMOrderLocalBeen != null && haiMOrderLocalBeen.size() > 0) {
                            DbRxUtils.deleteEntity(haiMOrderLocalBeen.get(0)).subscribe(new EmptyObserver() {

                                public void handleDeleteResult(@NonNull Boolean aBoolean) {
                                    // A successful delete is only logged.
                                    Logger.d(getString(R.string.shanchuchenggong_g82));
                                }


                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                }

                                @Override
                                public void onNext(@NonNull Object o) {
                                    handleDeleteResult((Boolean) o);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleLocalOrders((List<MOrderLocalBean>) o);
                    }
                });

    }
}
