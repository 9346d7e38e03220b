/*
 * Builds the order-confirmation screen from a cart check result passed in through the Intent. The
 * user picks address, delivery date, distribution mode, invoice, coupon, points (integral) and
 * rebate deductions, then submits the order. On start, loadOrderData fills the views and asks the
 * server for the combined deduction (request 2028). That answer updates the discount texts,
 * recomputes invoice fees through applySplitFreight and refreshTotalPrice, then asks for freight
 * (2016), which writes freight into each split order. checkItem's split orders are edited in place
 * and read by the goods adapter and the price total, and the discount TextViews are read back as
 * numbers. The submit answer (411) may ask for a rules refresh, resync the cart, and then opens
 * payment or returns home.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.CartGoodsInfoAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.EventIMData;
import com.rs.dhb.goods.model.EventInfo;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.activity.OrderGoodsActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.CombDiscountResult;
import com.rs.dhb.shoppingcar.model.FreightBean;
import com.rs.dhb.shoppingcar.model.FreightType;
import com.rs.dhb.shoppingcar.model.IntegralResult;
import com.rs.dhb.shoppingcar.model.RebateResult;
import com.rs.dhb.shoppingcar.model.SubmitItem;
import com.rs.dhb.shoppingcar.util.CartDiscountChecker;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.DeliveryDialog;
import com.rs.dhb.view.DispatchDialog;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;
import data.dhb.db.SimpleCartItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.util.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Public int constants; in this class only TYPE_2 is read, as both control and source type on
     * each cart event that syncCart posts.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * Same text as the literal that deliveryMode is compared against elsewhere in this class to
     * detect self pickup.
     */
    private static final String SELF_PICKUP = "上门自取";
    /**
     * Created once in setupGoodsList over checkItem's split orders; later passes only call
     * notifyDataSetChanged so rows redraw from the edited split orders.
     */
    private CartGoodsInfoAdapter goodsAdapter;
    @BindView(R.id.goods_info_list)
    RealHeightListView goods_info_list;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.jf_layout)
    ConstraintLayout jfLayout;
    @BindView(R.id.jf_txt)
    TextView jfTextV;
    @BindView(R.id.jf_totle_tips)
    TextView jfInfoV;
    @BindView(R.id.jf_tips)
    TextView jfTipsV;
    /**
     * Tag holds the IntegralResult.DataBean stored by showIntegralInfo; selected state means
     * points are used, and submitOrder checks that state to send points fields.
     */
    @BindView(R.id.jf_switch)
    TextView jfSwitch;
    /**
     * Text is "-amount" or "0"; refreshTotalPrice and requestFreight parse it back into a number,
     * so its format matters.
     */
    @BindView(R.id.jf_rmb)
    TextView jfDiscount;
    @BindView(R.id.ye_layout)
    ConstraintLayout yeLayout;
    @BindView(R.id.rl_discounts)
    RelativeLayout rlDiscounts;
    @BindView(R.id.ye_txt)
    TextView yeTextV;
    @BindView(R.id.ye_totle_tips)
    TextView yeInfoV;
    @BindView(R.id.ye_tips)
    TextView yeTipsV;
    /**
     * Tag holds the RebateResult.DataBean stored by showRebateInfo; selected state means the
     * rebate is applied, and submitOrder checks it.
     */
    @BindView(R.id.ye_switch)
    TextView yeSwitch;
    /**
     * Rebate deduction text, parsed back as a number by refreshTotalPrice.
     */
    @BindView(R.id.ye_rmb)
    TextView yeDiscount;
    @BindView(R.id.rl_fare_un_free_goods)
    RelativeLayout mRlUnFreeGoodsLayout;
    /**
     * Shows the margin percent that the ssEdt watcher computes; submit requires it to be non-empty
     * for taxable service tasks.
     */
    @BindView(R.id.maoll)
    TextView mmlV;
    /**
     * Tax-included income input, limited to 10 characters in setupRemarkInput and sent as
     * income_with_tax.
     */
    @BindView(R.id.shouru_edt)
    EditText ssEdt;
    @BindView(R.id.iss_layout)
    LinearLayout iss_layout;
    @BindView(R.id.task_method_layout)
    RelativeLayout taskMethodLayout;
    /**
     * Tag is a Map with keys "id" and "tax" set from the task picker result (request 999); a null
     * tag means no task has been chosen yet.
     */
    @BindView(R.id.task_method)
    TextView taskMethodV;
    @BindView(R.id.task_content)
    TextView taskContent;
    /**
     * shopMethodV and shopMethodV2 are kept mutually exclusive by onClick; shopMethodV selected
     * sends is_passthrough "1", otherwise "0".
     */
    @BindView(R.id.shop_method)//开单
            TextView shopMethodV;
    @BindView(R.id.shop_method2)//代购单
            TextView shopMethodV2;
    /**
     * Coupon deduction text; refreshTotalPrice parses it back, so a positive deduction must stay
     * written as "-amount".
     */
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * From extra "can_changed"; when false bindClickListeners preselects shopMethodV2 and clicks
     * on shopMethodV are ignored.
     */
    private boolean canChange = true;
    /**
     * Raw cart string from the Intent, sent with group-buy freight and submit requests and to the
     * fare goods list.
     */
    private String cartData;
    private boolean isGroupBuy;
    private String promotionId;
    /**
     * Chosen distribution mode text; stays null until a default is read or the dispatch dialog
     * returns, and requestFreight does nothing server-side while it is null.
     */
    private String deliveryMode;
    private DispatchDialog dispatchDialog;
    private DeliveryDialog deliveryDialog;
    @BindView(R.id.addod_gds_tax)
    TextView billType;
    private final String remarkKey = "str_remark";
    /**
     * Set from the default address on the first load or from the address picker; requestFreight
     * and submitOrder send it.
     */
    private String addressId;
    /**
     * Submit refuses to go on unless this holds a value other than "0".
     */
    private String cityId;
    /**
     * "P" or "Z" for the invoice kinds that add tax, null when no invoice; passed to the freight
     * request.
     */
    private String taxType;
    private String couponCode;
    /**
     * -1 stands for no coupon; submitOrder omits grant_coupon_id in that case.
     */
    private int grantCouponId = -1;
    private String cartMark;
    @BindView(R.id.order_addr)
    ConstraintLayout addr;
    @BindView(R.id.order_delivery)
    RelativeLayout delivery;
    /**
     * Kept INVISIBLE while a freight answer is pending; after a successful submit its text decides
     * whether the payment screen is opened.
     */
    @BindView(R.id.addod_all_price_price)
    TextView realPrice;
    @BindView(R.id.order_invoice)
    RelativeLayout invoice;
    @BindView(R.id.order_dispatch)
    RelativeLayout dipatch;
    @BindView(R.id.addBtn)
    Button subMitBtn;
    @BindView(R.id.addod_rcv_add)
    TextView choisePerson;
    @BindView(R.id.addod_rcv_person_name)
    TextView personName;
    @BindView(R.id.addod_rcv_person_phone)
    TextView personPhone;
    /**
     * Tag holds only the address detail, which submit prefers over the displayed "address detail"
     * text.
     */
    @BindView(R.id.addod_gds_rcv_addr)
    TextView personAddr;
    @BindView(R.id.delivery_time)
    TextView timeV;
    @BindView(R.id.send_method)
    TextView sdMethod;
    @BindView(R.id.date_line)
    TextView date_line;
    @BindView(R.id.addr_line)
    TextView addr_line;
    @BindView(R.id.tax_line)
    TextView tax_line;
    @BindView(R.id.delivery_time_txt)
    TextView deliveryTimeTxt;
    /**
     * True only when the company feature htdx is "T"; combined with the self-pickup mode it
     * switches remark hints and remark checks.
     */
    private boolean isSelfPickup;
    private String pageName = "ConfirmOrderActivity";
    /**
     * Points data copied from the switch tag when the switch is turned on and set to null when it
     * is turned off; requestDeduct and submitOrder read it.
     */
    private IntegralResult.DataBean integralData;
    private RebateResult.DataBean rebateData;
    /**
     * Points to spend, computed in showDiscounts from the deducted money amount via
     * calcExchangeCoins.
     */
    private int integralAmount;
    private double rebateAmount;
    private String consignee;
    private CheckResult.CouponListBean selectedCoupon;
    /**
     * Central order data read from the "checkItem" extra; many methods edit it in place and the
     * adapter shows its split orders.
     */
    private CheckResult.CheckItem checkItem;
    private boolean topCategoryIsService;


    /**
     * deliveryMode may be null here; anything other than self pickup, including null, shows the
     * address block.
     */
    private void updateAddressVisibility() {
        if ("上门自取".equals(deliveryMode)) {
            addr.setVisibility(View.GONE);
            addr_line.setVisibility(View.GONE);
        } else {
            addr.setVisibility(View.VISIBLE);
            addr_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ButterKnife.bind must run before bindClickListeners and loadOrderData because both touch the
     * bound views, and the extras must be read first because loadOrderData uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        checkItem = (CheckResult.CheckItem) getIntent().getSerializableExtra("checkItem");
        isGroupBuy = getIntent().getBooleanExtra("isGroupBuy", false);
        promotionId = getIntent().getStringExtra("promotion_id");
        cartMark = getIntent().getStringExtra("cart_mark");
        cartData = getIntent().getStringExtra("cart");
        canChange = getIntent().getBooleanExtra("can_changed", true);
        topCategoryIsService = getIntent().getBooleanExtra("top_category_is_service", false);
        bindClickListeners();
        loadOrderData(true);
    }

    /**
     * Chooses the self-pickup or normal remark hint and tip strings and writes them onto every
     * split order, so each row of the adapter shows the matching prompt after the refresh below.
     */
    private void updateRemarkHints(boolean isSelfPickup2) {
        String remarkTip = getString(R.string.geigonghuo_nta);
        String remarkHint = getString(R.string.tianxieliu_ubk);
        if (isSelfPickup2) {
            remarkTip = getString(R.string.geigonghuo_ntb);
            remarkHint = getString(R.string.tianxieliu_ubb);
        }
        for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
            item.setRemarkHint(remarkHint);
            item.setRemarkTips(remarkTip);
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is bound to the split order list only once; on reloads the same list is redrawn
     * rather than replaced.
     */
    private void setupGoodsList() {
        if (goodsAdapter == null) {
            goodsAdapter = new CartGoodsInfoAdapter(checkItem.getSplit_order());
            goodsAdapter.setListener(this::openGoodsDetail);
            goods_info_list.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The position is the row index in the adapter, which matches the index into split_order
     * because the adapter was built from that list.
     */
    private void openGoodsDetail(int indexPosition) {
        Intent intent = new Intent(this, OrderGoodsActivity.class);
        intent.putExtra("goods", (Serializable) checkItem.getSplit_order().get(indexPosition));
        startActivity(intent);
    }

    /**
     * Called in two ways: computeInvoiceRate passes a rate and no map to set invoice fees, and the
     * freight answer passes a map to set freight. The tax fee is (total_price − sale_price) ×
     * rate, for example 200, 50 and 0.06 give 150 × 0.06 = 9.
     */
    private void applySplitFreight(String feeRate, Map<String, FreightBean.SplitOrderFreight> freightMap) {
        for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
            if (StringUtil.isNumeric(feeRate)) {
                String amount = String.valueOf((NumberUtil.toDouble(item.getTotal_price())
                        - NumberUtil.toDouble(item.getSale_price()))
                        * NumberUtil.toDouble(feeRate));
                item.setS_fee(CommonUtils.formatNumberText(amount, 1));
            }
            if (freightMap != null) {
                // Freight entries are keyed "split_type_" plus the split type id, and an empty id
                // is looked up as "0", so "split_type_0".
                String splitTypeId = item.getSplit_type_id();
                if (StringUtil.isNullOrEmpty(splitTypeId)) {
                    splitTypeId = "0";
                }
                FreightBean.SplitOrderFreight freightItem = freightMap.get("split_type_" + splitTypeId);
                if (freightItem != null) {
                    item.setY_fee(freightItem.getFreight());
                    item.setY_fee_tips(buildFreightTips(freightItem));
                }
            }
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        // Totals are recomputed after every fee change so the displayed price includes the new tax
        // fee or freight.
        refreshTotalPrice();
    }

    /**
     * Adds total_price, tax fee and freight of each split, then subtracts the coupon, points and
     * rebate texts. Splits of 100 and 50, fees 6 and 3 and freight 10 give 169; with "-20" and
     * "-5" deducted the shown price is 144.
     */
    private void refreshTotalPrice() {
        double sFeeTotal = 0;
        if (checkItem != null && !CollectionUtils.isEmpty(checkItem.getSplit_order())) {
            realPrice.setVisibility(View.VISIBLE);
            double total = 0;
            for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
                sFeeTotal += NumberUtil.toDouble(item.getS_fee());
                total += (NumberUtil.toDouble(item.getTotal_price())
                        + NumberUtil.toDouble(item.getS_fee())
                        + NumberUtil.toDouble(item.getY_fee()));
            }
            double tvDis = StringUtil.readAmount(tvDiscounts, true);
            double jfDis = StringUtil.readAmount(jfDiscount, true);
            double yeDis = StringUtil.readAmount(yeDiscount, true);
            // Math.abs makes the leading "-" on the discount texts harmless, because each
            // deduction is subtracted as a positive amount.
            double realPriceAmount = total - Math.abs(tvDis) - Math.abs(jfDis) - Math.abs(yeDis);
            realPrice.setText(CommonUtils.formatAmount(realPriceAmount));
        }
        // The invoice label is refreshed from the summed tax fee, so it always matches the fees
        // just added up.
        showInvoiceText(CommonUtils.formatNumber(sFeeTotal, 1));
    }

    /*获取页面数据*/
    private void loadOrderData(boolean loadCoupon) {
        // loadCoupon is true only on the first load from onCreate; reloads after picking an
        // address or invoice, onRestart and request 408 pass false. The price stays hidden until
        // refreshTotalPrice, requestFreight or a freight answer shows it again.
        realPrice.setVisibility(View.INVISIBLE);
        // With no split orders the page stops here after a toast and the price stays hidden.
        if (checkItem == null || CollectionUtils.isEmpty(checkItem.getSplit_order())) {
            ToastUtils.showToast(this, getString(R.string.shujuwuxiao_mdn));
            return;
        }
        setupGoodsList();
        if (loadCoupon) {
            resolveCoupon();
        }
        computeInvoiceRate();
        // A group-buy order with a fixed delivery date shows that date and removes the date row's
        // click listener so the user cannot change it.
        if (isGroupBuy && checkItem.getDelivery_date() != null) {
            timeV.setText(checkItem.getDelivery_date());
            delivery.setOnClickListener(null);
        }
        // The server default mode is applied only on the first load, so a mode the user picked
        // later survives reloads.
        if (!StringUtil.isNullOrEmpty(checkItem.getDelivery_default()) && loadCoupon) {
            sdMethod.setText(checkItem.getDelivery_default());
            deliveryMode = checkItem.getDelivery_default();
            updateAddressVisibility();

        }
        // Without any address the "choose address" prompt replaces the name, phone and address
        // texts.
        if (checkItem.getClient() == null || checkItem.getClient().getAddress() == null || checkItem.getClient().getAddress().size() <= 0) {
            choisePerson.setVisibility(View.VISIBLE);
            personName.setVisibility(View.GONE);
            personPhone.setVisibility(View.GONE);
            personAddr.setVisibility(View.GONE);
        } else {
            choisePerson.setVisibility(View.GONE);
            personName.setVisibility(View.VISIBLE);
            personPhone.setVisibility(View.VISIBLE);
            personAddr.setVisibility(View.VISIBLE);
            CheckResult.CheckAddress checked = null;
            for (CheckResult.CheckAddress item : checkItem.getClient().getAddress()) {
                // The first address marked "T" is used; if none is marked, the chooser prompt is
                // shown below.
                if (!item.getIs_default().equals("T")) {
                    continue;
                }
                consignee = item.getConsignee();
                cityId = item.getCity_id();
                // On reloads addressId was already set by onActivityResult from the picked
                // address, so only the first load takes it from the default entry.
                if (loadCoupon) {
                    addressId = item.getAddress_id();

                }
                checked = item;
                break;
            }
            if (checked != null) {
                personName.setText(checked.getContact());
                personPhone.setText(checked.getPhone());
                personAddr.setText(checked.getAddress() + " " + checked.getAddress_detail());
                personAddr.setTag(checked.getAddress_detail());
            } else {
                choisePerson.setVisibility(View.VISIBLE);
                personName.setVisibility(View.GONE);
                personPhone.setVisibility(View.GONE);
                personAddr.setVisibility(View.GONE);
            }
        }
        // Order setting delivery_date "F" hides the delivery date row and its divider.
        if (DhbApplication.configData != null && !StringUtil.isNullOrEmpty(DhbApplication.configData.getOrder_set().getDelivery_date()) && "F".equals(DhbApplication.configData.getOrder_set().getDelivery_date())) {
            delivery.setVisibility(View.GONE);
            date_line.setVisibility(View.GONE);
        }
        // Points and rebate info are fetched once; the answers come back as requests 2101 and
        // 2102.
        if (loadCoupon) {
            requestIntegralInfo();
            requestRebateInfo();
        }
        if (DhbApplication.configData != null && DhbApplication.configData.getCompany_feature() != null) {
            isSelfPickup = "T".equals(DhbApplication.configData.getCompany_feature().getHtdx());
        }
        // Remark hints switch only when the company has the self-pickup feature and the chosen
        // mode is self pickup.
        updateRemarkHints(isSelfPickup && "上门自取".equals(deliveryMode));
        if (AppUtils.hasIssFeature()) {
            setupRemarkInput();
        }
    }

    private void computeInvoiceRate() {
        // Invoice points are percentages, so a plain invoice point of "6" gives a rate of 0.06.
        // Without an invoice the rate stays "0" and the computed fee is zero.
        String feeRate = "0";
        if (checkItem.getClient() == null || checkItem.getClient().getInvoiceType() == null || checkItem.getClient().getInvoiceType().equals("") || checkItem.getClient().getInvoiceType().equals("F")) {
            taxType = null;
        } else if (checkItem.getClient().getInvoiceType().equals("P")) {
            double point = Double.valueOf(checkItem.getCommon_set().getPlain_invoice_point()) / 100;
            taxType = "P";
            feeRate = String.valueOf(point);
        } else if (checkItem.getClient().getInvoiceType().equals("Z")) {
            double point2 = Double.valueOf(checkItem.getCommon_set().getAdded_tax_invoice_point()) / 100;
            taxType = "Z";
            feeRate = String.valueOf(point2);
        }
        // No freight map is passed, so only tax fees change; the call then refreshes the adapter
        // and the total price.
        applySplitFreight(feeRate, null);
    }

    /**
     * Builds the invoice label from the invoice type, its point and the summed fee, for example
     * plain invoice point 6 and fee 9.0 appear as "(6", the point suffix string, then "9.0)". A
     * type other than F, P or Z leaves the label empty.
     */
    private void showInvoiceText(String invoiceFee) {
        String bill = "";
        if ((checkItem.getClient() == null || checkItem.getClient().getInvoiceType() == null || checkItem.getClient().getInvoiceType().equals("") || checkItem.getClient().getInvoiceType().equals("F"))) {
            bill = getString(R.string.buxuyao_m25);
        } else if (checkItem.getClient().getInvoiceType().equals("P")) {
            bill = getString(R.string.putongfapiao_wqj) + "(" + checkItem.getCommon_set().getPlain_invoice_point() + getString(R.string.shuidian_aoe) + invoiceFee + ")";
        } else if (checkItem.getClient().getInvoiceType().equals("Z")) {
            bill = getString(R.string.zengzhishui_oai) + "(" + checkItem.getCommon_set().getAdded_tax_invoice_point() + getString(R.string.shuidian_aoe) + invoiceFee + ")";
        }
        billType.setText(bill);
    }

    /**
     * 初始化含稅收入
     */
    private void setupRemarkInput() {
        // Shown only when the iss feature is on. The expected delivery label changes and the
        // tax-included income box and margin row appear.
        deliveryTimeTxt.setText(getString(R.string.qiwangdaohuo));
        iss_layout.setVisibility(View.VISIBLE);
        ssEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)//最大輸入10
        });
        ssEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (null != editable && !StringUtil.isNullOrEmpty(editable.toString())) {
                    double taxIncome = NumberUtil.toDouble(editable.toString());//含稅收入
                    double total_price = NumberUtil.toDouble(checkItem.getSplit_order().get(0).getTotal_price());//批发总价
                    double mml = (taxIncome - total_price) / total_price;//毛利率
                    mmlV.setText(NumberUtil.formatDecimal(mml * 100, 2) + "%");
                }
            }
        });
    }

    /**
     * A positive coupon field means the check result came with a default coupon. Its grant id is
     * searched in the coupon list to get the coupon code and entry. The deduction request then
     * runs whether or not a coupon was found.
     */
    private void resolveCoupon() {
        // 有默认优惠券再查找
        if (checkItem.getCoupon() > 0) {
            grantCouponId = checkItem.getGrant_coupon_id();
            for (CheckResult.CouponListBean couponListBean : checkItem.getCoupon_list()) {
                if (checkItem.getGrant_coupon_id() == couponListBean.getGrant_coupon_id()) {
                    couponCode = couponListBean.getCoupon_id();
                    selectedCoupon = couponListBean;
                    break;
                }
            }
        } else {
            grantCouponId = -1;
            couponCode = null;
            selectedCoupon = null;
        }
        requestDeduct();

    }

    /**
     * A positive coupon amount is shown as "-amount" and otherwise a no-discount text; a non-zero
     * points or rebate amount is shown as "-amount" and also stored in integralAmount or
     * rebateAmount. A zero amount resets the field to 0, the text to "0", and the tip back to the
     * rules label, which opens the rules dialog.
     */
    private void showDiscounts(double couponDeduct, double integralDeduct, double rebateDeduct) {
        if (couponDeduct > 0) {
            tvDiscounts.setTextColor(Color.parseColor("#ff5500"));
            tvDiscounts.setText("-" + CommonUtils.formatNumber(couponDeduct, 1));
        } else {
            tvDiscounts.setTextColor(Color.parseColor("#999999"));
            tvDiscounts.setText(getString(R.string.zanwuyouhui_ffh));
        }

        if (integralDeduct != 0) {
            integralAmount = calcExchangeCoins(integralDeduct);
            jfInfoV.setText("共" + getIntegralBalance() + "，本次可用" + integralAmount + "积分");
            jfTipsV.setText("本次抵扣积分");
            jfDiscount.setText("-" + CommonUtils.formatNumber(integralDeduct, 1));
        } else {
            integralAmount = 0;
            // A client points status of "F" adds a frozen note to the balance line.
            String status = (jfSwitch.getTag() != null) ? ((IntegralResult.DataBean) jfSwitch.getTag()).getClient_integral_status() : null;
            String info = "共" + getIntegralBalance();
            info = "F".equals(status) ? info + "，已冻结" : info;
            jfInfoV.setText(info);
            jfTipsV.setText("抵扣规则");
            jfDiscount.setText("0");
        }

        if (rebateDeduct != 0) {
            rebateAmount = rebateDeduct;
            yeTipsV.setText("本次抵扣返利");
            yeDiscount.setText("-" + CommonUtils.formatNumber(rebateAmount, 1));
        } else {
            rebateAmount = 0;
            yeTipsV.setText("抵扣规则");
            yeDiscount.setText("0");
        }
    }

    /**
     * Turns a money deduction into a points count by multiplying by the rule's exchange value and
     * rounding up, so 10 per unit times 2.35 gives 23.5 and then 24. Without a points tag the
     * result is 0.
     */
    private int calcExchangeCoins(double eInt) {
        IntegralResult.DataBean data = (IntegralResult.DataBean) jfSwitch.getTag();
        if (data == null) return 0;
        double exchange_value = data.getRule().getExchange_value();
        return (int) Math.ceil(exchange_value * eInt);
    }

    /**
     * Reads the balance from the data stored on the points switch tag, or 0 before the points info
     * has arrived.
     */
    private double getIntegralBalance() {
        IntegralResult.DataBean data = (IntegralResult.DataBean) jfSwitch.getTag();
        if (data == null) return 0;
        return data.getIntegral_balance();
    }

    /**
     * Skipped when points are switched off in config. The "val" entry carries the JSON of params
     * and the answer arrives in networkSuccess as request 2101.
     */
    private void requestIntegralInfo() {
        if (!ConfigHelper.openIntegral()) return;
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);

        Map<String, String> gets = new HashMap<>();
        gets.put("c", "DingHuo");
        gets.put("a", "integralSpendInfo");
        gets.put("val", JsonUtils.toJson(params));
        HttpRequestUtils.postContextChecked(this, url, 2101, gets);
    }

    /**
     * Skipped when rebates are off in config; the answer arrives as request 2102.
     */
    private void requestRebateInfo() {
        if (!ConfigHelper.openRebate()) return;
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);

        Map<String, String> gets = new HashMap<>();
        gets.put("c", "DingHuo");
        gets.put("a", "rebateSpendInfo");
        gets.put("val", JsonUtils.toJson(params));
        HttpRequestUtils.postContextChecked(this, url, 2102, gets);
    }

    /**
     * Without an address or distribution mode no freight can be asked for, so the price is shown
     * at once from what is already known.
     */
    private void requestFreight() {
        if (addressId == null || deliveryMode == null) {
            realPrice.setVisibility(View.VISIBLE);
            return;
        }
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);
        params.put("source_device", "android");
        params.put("address_id", addressId);
        params.put("distrib_mode", deliveryMode);
        // Group-buy orders send the promotion id and raw cart so the server prices the promotion
        // items.
        if (isGroupBuy) {
            params.put("promotion_id", promotionId);
            params.put("cart", cartData);
        }
        if (taxType != null) {
            params.put("tax_type", taxType);
        }
        if (couponCode != null) {
            params.put("coupon_id", couponCode);
        }
        // The points amount comes from the displayed text with the "-" removed, so "-5" is sent as
        // "5"; a zero amount is left out.
        String sCoupon = jfDiscount.getText().toString();
        if (sCoupon.contains("-")) {
            sCoupon = sCoupon.replace("-", "");
        }
        if (NumberUtil.toDouble(sCoupon) != 0D) {
            params.put("use_integral_amount", sCoupon);
        }
        if (rebateAmount != 0D) {
            params.put("use_rebate_amount", String.valueOf(rebateAmount));
        }

        Map<String, String> gets = new HashMap<>();
        gets.put("c", "DingHuo");
        gets.put("a", "getFreight");
        gets.put("val", JsonUtils.toJson(params));
        // The answer arrives as request 2016, and a failure as the same code in networkFailure,
        // which shows the price again.
        HttpRequestUtils.postContextChecked(this, url, 2016, gets);

    }

    /**
     * An empty coupon id is sent as "0". Points and rebate version fields are sent only when their
     * flag is "T", so the server knows which rule and balance the user saw. The answer arrives as
     * request 2028.
     */
    private void requestDeductInfo(String grantCouponId, String isIntegral, String iRule_version, String iBalance_version, String isRebate, String rRule_version, String rBalance_version) {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);
        params.put("grant_coupon_id", StringUtil.isNullOrEmpty(grantCouponId) ? "0" : grantCouponId);

        if ("T".equals(isIntegral)) {
            params.put("use_integral", isIntegral);
            params.put("integral_spend_rule_version", iRule_version);
            params.put("integral_balance_version", iBalance_version);
        }
        if ("T".equals(isRebate)) {
            params.put("use_rebate", isRebate);
            params.put("rebate_spend_rule_version", rRule_version);
            params.put("rebate_balance_version", rBalance_version);
        }

        Map<String, String> gets = new HashMap<>();
        gets.put("c", "DingHuo");
        gets.put("a", "getDeductInfo");
        gets.put("val", JsonUtils.toJson(params));
        HttpRequestUtils.postContextChecked(this, url, 2028, gets);

    }

    private void bindClickListeners() {
        // Config decides whether the invoice row and its divider are shown.
        if (ConfigHelper.showInvoice()) {
            invoice.setVisibility(View.VISIBLE);
            tax_line.setVisibility(View.VISIBLE);
        } else {
            invoice.setVisibility(View.GONE);
            tax_line.setVisibility(View.GONE);
        }
        addr.setOnClickListener(this);
        dipatch.setOnClickListener(this);
        invoice.setOnClickListener(this);
        delivery.setOnClickListener(this);
        subMitBtn.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        rlDiscounts.setOnClickListener(this);
        mRlUnFreeGoodsLayout.setOnClickListener(this);
        taskMethodLayout.setOnClickListener(this);
        shopMethodV.setOnClickListener(this);
        shopMethodV2.setOnClickListener(this);
        jfTipsV.setOnClickListener(this);
        jfTextV.setOnClickListener(this);
        yeTipsV.setOnClickListener(this);
        yeTextV.setOnClickListener(this);
        jfSwitch.setOnClickListener(this);
        yeSwitch.setOnClickListener(this);
        // When changing is not allowed, the second option starts selected so submit has a choice
        // without any tap.
        if (!canChange) {
            shopMethodV.setSelected(false);
            shopMethodV2.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {


        // Address, invoice and coupon screens all use request code 0 and are told apart by result
        // code in onActivityResult (4, 5, 6).
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.order_addr:
                Intent ad = new Intent(this, ReceiveAddrListActivityNew.class);
                ad.putExtra("type", ReceiveAddrListActivityNew.AddrListMode.Choose);
                startActivityForResult(ad, 0);
                break;
            case R.id.order_delivery:
                showPickerDialog(R.id.order_delivery);
                break;
            case R.id.order_dispatch:
                showPickerDialog(R.id.order_dispatch);
                break;
            case R.id.order_invoice:
                Intent ic = new Intent(this, InvoiceChoiceActivity.class);
                ic.putExtra("type", checkItem);
                startActivityForResult(ic, 0);
                break;
            case R.id.rl_discounts:
                Intent coupon = new Intent(this, DiscountActivity.class);
                coupon.putExtra("DISCOUNT_ACTION", 3);
                List<CheckResult.CouponListBean> discountList = new ArrayList<>();
                if (checkItem.getCoupon_list() != null) {
                    // A very long coupon list is cut to its first entries before being sent to the
                    // coupon screen, along with the current grant id.
                    if (checkItem.getCoupon_list().size() > 600) {
                        discountList.addAll(checkItem.getCoupon_list().subList(0, 599));
                    } else {
                        discountList.addAll(checkItem.getCoupon_list());
                    }
                }
                coupon.putExtra("discounts", (Serializable) discountList);
                coupon.putExtra("defaultDiscountsId", grantCouponId);
                startActivityForResult(coupon, 0);
                break;
            case R.id.addBtn:
                SubmitItem submitItem = new SubmitItem();
                // An empty or missing invoice type is submitted as "F".
                if (checkItem.getClient() != null && checkItem.getClient().getInvoiceType() != null && !checkItem.getClient().getInvoiceType().equals("")) {
                    submitItem.setInvoice_type(checkItem.getClient().getInvoiceType());
                } else {
                    submitItem.setInvoice_type("F");
                }
                // A delivery date is required only when the order setting is "T" and its option is
                // set and not "optional"; a date text that is empty or still the placeholder then
                // stops submission.
                if (DhbApplication.configData != null && !StringUtil.isNullOrEmpty(DhbApplication.configData.getOrder_set().getDelivery_date()) && "T".equals(DhbApplication.configData.getOrder_set().getDelivery_date()) && !StringUtil.isNullOrEmpty(DhbApplication.configData.getOrder_set().getDelivery_date_option()) && !"optional".equals(DhbApplication.configData.getOrder_set().getDelivery_date_option()) && (StringUtil.isNullOrEmpty(timeV.getText().toString()) || getString(R.string.qingxuanze_l1b).equals(timeV.getText().toString()))) {
                    ToastUtils.showToast(this, getString(R.string.qingxuanze_qs5));
                    return;
                } else {
                    if (StringUtil.isNullOrEmpty(timeV.getText().toString())) {
                        submitItem.setDelivery_date("");
                    } else {
                        submitItem.setDelivery_date(timeV.getText().toString());
                    }
                }
                // Self pickup is detected from the displayed mode text; only then may the address
                // be empty.
                boolean isM = !StringUtil.isNullOrEmpty(sdMethod.getText().toString()) && getString(R.string.shangmenziqu_pie).equals(sdMethod.getText().toString());
                if (!isM && StringUtil.isNullOrEmpty(personAddr.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.qingxuanze_rod));
                    return;
                } else if (!StringUtil.isNullOrEmpty(cityId) && !cityId.equals("0")) {
                    if (getString(R.string.qingxuanze_l1b).equals(sdMethod.getText().toString())) {
                        ToastUtils.showToast(this, getString(R.string.qingxuanze_qlh));
                        return;
                    } else {
                        boolean remarkCheck = false;
                        Map<String, String> remarksMap = new HashMap<>();
                        // Remarks are collected per split type id; in self-pickup mode any remark
                        // made only of digits blocks submission.
                        for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
                            if (StringUtil.isNumeric(item.getRemark())) {
                                remarkCheck = true;
                            }
                            remarksMap.put(item.getSplit_type_id(), item.getRemark());
                        }
                        if ((isSelfPickup && "上门自取".equals(deliveryMode))) {
                            if (remarkCheck) {
                                ToastUtils.showToast(ConfirmOrderActivity.this, getString(R.string.order_remark_noinfo));
                                return;
                            }
                        }
                        String isItPassthrough = "0";

                        // With the iss feature, a purchase option and a job task are required; for
                        // service categories whose task has "tax" = "T", income and margin must
                        // also be filled.
                        if (AppUtils.hasIssFeature()) {//是否代购
                            if (!shopMethodV.isSelected() && !shopMethodV2.isSelected()) {
                                ToastUtils.showToast(ConfirmOrderActivity.this, "请选择是否代购");
                                return;
                            } else if (shopMethodV.isSelected()) {
                                isItPassthrough = "1";//开单
                            }
                            if (taskMethodV.getTag() == null) {
                                ToastUtils.showToast(ConfirmOrderActivity.this, "请选择工作任务");
                                return;
                            } else {
                                //大类为 服务
                                if (topCategoryIsService) {
                                    Map<String, String> keyValueMap = (Map<String, String>) taskMethodV.getTag();
                                    if ("T".equals(keyValueMap.get("tax"))) {
                                        //含稅收入
                                        if (StringUtil.isNullOrEmpty(ssEdt.getText().toString())) {
                                            ToastUtils.showToast(ConfirmOrderActivity.this, "请填写含税收入");
                                            return;
                                        }
                                        //毛利率
                                        if (StringUtil.isNullOrEmpty(mmlV.getText().toString())) {
                                            ToastUtils.showToast(ConfirmOrderActivity.this, "请填写毛利率");
                                            return;
                                        }
                                    }
                                }

                            }

                        }

                        String consignee_address;
                        // The tag holds only the address detail, while the text also has the
                        // region prefix; the text is used when no tag was set.
                        if (personAddr.getTag() == null) {
                            consignee_address = personAddr.getText().toString();
                        } else {
                            consignee_address = personAddr.getTag().toString();
                        }

                        submitItem.setConsignee(consignee);
                        submitItem.setConsignee_contact(personName.getText().toString());
                        submitItem.setConsignee_phone(personPhone.getText().toString());
                        submitItem.setConsignee_address(consignee_address);
                        submitItem.setRemark(remarksMap);
                        submitItem.setShips_type(sdMethod.getText().toString());
                        submitItem.setInvoice_title(checkItem.getClient().getInvoice_title());
                        submitItem.setInvoice_content(checkItem.getClient().getInvoiceContent());
                        submitItem.setBank(checkItem.getClient().getBank());
                        submitItem.setBank_account(checkItem.getClient().getBank_account());
                        submitItem.setAccount_name(checkItem.getClient().getAccount_name());
                        submitItem.setTaxpayer_number(checkItem.getClient().getTaxpayer_number());
                        submitItem.setRegister_address(checkItem.getClient().getRegister_address());
                        submitItem.setRegister_tel(checkItem.getClient().getRegister_tel());
                        if (AppUtils.hasIssFeature()) {
                            //是否代购
                            submitItem.setIs_passthrough(isItPassthrough);
                            if (taskMethodV.getTag() != null) {
                                Map<String, String> keyValueMap = (Map<String, String>) taskMethodV.getTag();
                                submitItem.setJob_task_id(keyValueMap.get("id"));
                            }
                            //含稅收入
                            submitItem.setIncome_with_tax(ssEdt.getText().toString());
                        }
                        // The submitted city id comes from the first stored address, which
                        // onActivityResult overwrites with the picked address.
                        if (checkItem.getClient().getAddress() != null && checkItem.getClient().getAddress().size() > 0) {
                            String cityId = checkItem.getClient().getAddress().get(0).getCity_id();
                            submitItem.setCity_id(cityId);
                        }
                        submitOrder(submitItem);
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.qingxuanze_rod_error));
                    return;
                }
                break;
            case R.id.rl_fare_un_free_goods:
                Intent fareIntent = new Intent(this, NeedFareGoodsListActivity.class);
                fareIntent.putExtra("address_id", addressId);
                fareIntent.putExtra("distrib_mode", deliveryMode);
                fareIntent.putExtra("goods_cart", cartData);
                AppUtils.startActivityWithSlideRight(fareIntent, this);
                break;

            case R.id.shop_method:
                // With canChange false the first option stays unselected and this tap is ignored.
                if (!canChange) {
                    return;
                }
                shopMethodV2.setSelected(false);
                shopMethodV.setSelected(true);
                break;
            case R.id.shop_method2:
                shopMethodV.setSelected(false);
                shopMethodV2.setSelected(true);
                break;
            case R.id.task_method_layout:
                // The current task id is passed so the picker can mark it; the answer returns as
                // request 999.
                Intent jobIntent = new Intent(this, WorkTaskChoiseActivity.class);
                if (taskMethodV.getTag() != null) {
                    Map<String, String> keyValueMap = (Map<String, String>) taskMethodV.getTag();
                    jobIntent.putExtra("job_task_id", keyValueMap.get("id"));
                }
                AppUtils.startActivityForResultWithSlide(jobIntent, this, 999);
                break;

            case R.id.jf_txt:
            case R.id.jf_tips:
                showIntegralRules();
                break;

            case R.id.ye_txt:
            case R.id.ye_tips:
                showRebateRules();
                break;

            case R.id.jf_switch:
                // The selected state is toggled first, then the stored points data, or null, is
                // handed to setIntegralData, which asks again for the combined deduction. A switch
                // disabled in networkSuccess gets no clicks.
                jfSwitch.setSelected(!jfSwitch.isSelected());
                if (jfSwitch.isSelected()) {
                    setIntegralData((IntegralResult.DataBean) jfSwitch.getTag());
                } else {
                    setIntegralData(null);
                }
                break;
            case R.id.ye_switch:
                // Same as the points switch, using the rebate data on this switch's tag.
                yeSwitch.setSelected(!yeSwitch.isSelected());
                if (yeSwitch.isSelected()) {
                    setRebateData((RebateResult.DataBean) yeSwitch.getTag());
                } else {
                    setRebateData(null);
                }
                break;
        }
    }

    /**
     * The tip tag holds the rule lines joined by showIntegralInfo; without it a short "no rules"
     * message is shown.
     */
    private void showIntegralRules() {
        if (jfTipsV.getTag() != null) {
            DialogFactory.createAcknowledgeDialog(this, "抵扣规则", jfTipsV.getTag().toString(), null).show();
        } else {
            ToastUtils.showMessage("暂无规则");
        }
    }

    private void showRebateRules() {
        if (yeTipsV.getTag() != null) {
            DialogFactory.createAcknowledgeDialog(this, "抵扣规则", yeTipsV.getTag().toString(), null).show();
        } else {
            ToastUtils.showMessage("暂无规则");
        }
    }

    /**
     * Stores the total deduction from request 2028 in the coupon field, then recomputes invoice
     * fees and the total price. The same field is tested after submit to decide whether to
     * broadcast a discount change.
     */
    private void setCouponAmount(double price) {
        checkItem.setCoupon(price);
        computeInvoiceRate();
    }

    /**
     * 开始提交或拉起支付流程
     */
    private void submitOrder(SubmitItem item) {
        // Shows a loading dialog and sends every consignee, invoice and bank field together with
        // the remarks map as JSON.
        LoadingDialog.show(this, getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);
        params.put("invoice_type", item.getInvoice_type());
        params.put("address_id", addressId);
        params.put("delivery_date", item.getDelivery_date());
        params.put("distrib_mode", item.getShips_type());
        params.put("city_id", item.getCity_id());
        params.put("consignee", item.getConsignee());
        params.put("consignee_contact", item.getConsignee_contact());
        params.put("consignee_phone", item.getConsignee_phone());
        params.put("consignee_address", item.getConsignee_address());
        params.put("invoice_title", item.getInvoice_title());
        params.put("invoice_content", item.getInvoice_content());
        params.put("register_address", item.getRegister_address());
        params.put("register_tel", item.getRegister_tel());
        params.put("bank", item.getBank());
        params.put("bank_account", item.getBank_account());
        params.put("account_name", item.getAccount_name());
        params.put("taxpayer_number", item.getTaxpayer_number());
        params.put("remarks", JsonUtils.toJson(item.getRemark()));
        params.put("source_device", "android");
        params.put("cart_mark", cartMark);
        // grant_coupon_id is left out when grantCouponId is -1, meaning no coupon.
        if (grantCouponId != -1) {
            params.put("grant_coupon_id", String.valueOf(grantCouponId));
        }
        if (AppUtils.hasIssFeature()) {
            params.put("job_task_id", item.getJob_task_id());
            params.put("is_passthrough", item.getIs_passthrough());
            params.put("income_with_tax", item.getIncome_with_tax());
        }


        // integralData is non-null here because turning the switch on copied the tag data into it;
        // the versions let the server detect changed rules or balances.
        if (jfSwitch.isSelected()) {
            params.put("use_integral_amount", String.valueOf(integralAmount));
            params.put("integral_spend_rule_version", String.valueOf(integralData.getRule().getVersion()));
            params.put("integral_balance_version", String.valueOf(integralData.getIntegral_balance_version()));
        }

        if (yeSwitch.isSelected()) {
            params.put("use_rebate_amount", String.valueOf(rebateAmount));
            params.put("rebate_spend_rule_version", String.valueOf(rebateData.getRule().getVersion()));
            params.put("rebate_balance_version", String.valueOf(rebateData.getRebate_balance_version()));
        }

        Map<String, String> gets = new HashMap<>();
        // Group-buy orders use the promotion submit action and add the promotion id and raw cart;
        // others use the normal submit. The answer arrives as request 411.
        if (isGroupBuy) {
            gets.put("a", "promotionOrderSubmit");
            params.put("promotion_id", getIntent().getStringExtra("promotion_id"));
            params.put("cart", cartData);
        } else {
            gets.put("a", "orderSubmit");
        }
        gets.put("c", "DingHuo");
        gets.put("val", JsonUtils.toJson(params));
        HttpRequestUtils.postContextChecked(this, url, 411, gets);

    }

    /**
     * 展示送货方式对话框
     */
    private void showPickerDialog(int id) {
        // Both dialogs report back through resultCallback; the dispatch dialog lists the modes
        // from checkItem.getDelivery().
        switch (id) {
            case R.id.order_delivery:
                deliveryDialog = new DeliveryDialog(this, R.style.Translucent_NoTitle, resultCallback, null, 0);
                deliveryDialog.setWindowAnimation(R.style.dialog_up_anim);
                deliveryDialog.show();
                break;
            case R.id.order_dispatch:
                dispatchDialog = new DispatchDialog(this, R.style.Translucent_NoTitle, resultCallback, checkItem.getDelivery().toArray(new String[0]), 0);
                dispatchDialog.setWindowAnimation(R.style.dialog_up_anim);
                dispatchDialog.show();
                break;
        }

    }

    /**
     * Code 1 closes the date dialog; code 2 carries a date; code 3 carries a distribution mode.
     */
    private ResultCallback resultCallback = new ResultCallback() {

        @Override
        public void callBack(int requestCode, Object result) {
            switch (requestCode) {
                case 1:
                    deliveryDialog.dismiss();
                    break;
                case 2:
                    String selectDate = (String) result;
                    // A compare result of -1 means the date is before today; the toast is shown
                    // and the dialog stays open.
                    int dateCompare = DateUtils.compareDate(selectDate, DateUtils.getDateFormat("yyyy-MM-dd"));
                    //选中日期与今天比较
                    if (dateCompare == -1) {
                        ToastUtils.showToast(ConfirmOrderActivity.this, getString(R.string.jiaohuori_i3o));
                        return;
                    }
                    // An empty date or the value "ok" is not written to the view, but it is still
                    // saved to preferences.
                    if (null != selectDate && !selectDate.equals("") && !selectDate.equals("ok")) {
                        timeV.setText(selectDate);
                    }
                    deliveryDialog.dismiss();
                    PreferenceUtils.putString(ConfirmOrderActivity.this, "str_sendTime", selectDate);
                    break;
                case 3:
                    deliveryMode = (String) result;
                    sdMethod.setText(deliveryMode);
                    dispatchDialog.dismiss();
                    PreferenceUtils.putString(ConfirmOrderActivity.this, "str_sendMethod", deliveryMode);
                    // Only when the seller has freight set to "T" is the price hidden and freight
                    // asked for again with the new mode.
                    if ("T".equals(checkItem.getCommon_set().getFreight_set())) {//如果批发商设置了运费
                        realPrice.setVisibility(View.INVISIBLE);
                        requestFreight();
                    }
                    updateRemarkHints(isSelfPickup && "上门自取".equals(deliveryMode));
                    updateAddressVisibility();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 4 is an address from the picker. With no stored address a new default entry is
        // added; otherwise the first entry is overwritten and marked default, so loadOrderData
        // picks it.
        if (resultCode == 4) {
            if (data == null) return;
            AddressModel model = null;
            if (data.getSerializableExtra("addressmodel") != null) {
                model = (AddressModel) data.getSerializableExtra("addressmodel");
            } else {
                return;
            }
            addressId = model.getAddress_id();
            if (checkItem.getClient().getAddress().size() == 0) {
                CheckResult.CheckAddress address = new CheckResult.CheckAddress();
                address.setAddress_id(addressId);
                address.setCity_id(model.getCity_id());
                address.setAddress(model.getAddress());
                address.setAddress_detail(model.getAddress_detail());
                address.setConsignee(model.getConsignee());
                address.setContact(model.getContact());
                address.setIs_default("T");
                address.setPhone(model.getPhone());
                checkItem.getClient().getAddress().add(address);
            } else {
                checkItem.getClient().getAddress().get(0).setAddress_id(addressId);
                checkItem.getClient().getAddress().get(0).setAddress(model.getAddress());
                checkItem.getClient().getAddress().get(0).setAddress_detail(model.getAddress_detail());
                checkItem.getClient().getAddress().get(0).setConsignee(model.getConsignee());
                checkItem.getClient().getAddress().get(0).setContact(model.getContact());
                checkItem.getClient().getAddress().get(0).setIs_default("T");
                checkItem.getClient().getAddress().get(0).setPhone(model.getPhone());
                checkItem.getClient().getAddress().get(0).setCity_id(model.getCity_id());
            }
            loadOrderData(false);
        }
        // Result 5 carries the updated check item from the invoice screen; only its client part,
        // holding invoice and bank fields, replaces the current one before a reload.
        if (resultCode == 5) {//发票
            if (data == null) return;
            CheckResult.CheckItem item = null;
            if (data.getSerializableExtra("checkItem") != null) {
                item = (CheckResult.CheckItem) data.getSerializableExtra("checkItem");
            } else {
                return;
            }
            checkItem.setClient(item.getClient());
            loadOrderData(false);
        }

        // Result 6 is the coupon screen. No data at all clears only the ids. A missing coupon
        // clears the selection and asks for deductions again. A coupon sets the selection and the
        // ids that requestFreight and submitOrder send.
        if (resultCode == 6) {
            if (data == null) {
                couponCode = null;
                grantCouponId = -1;
                return;
            }
            CheckResult.CouponListBean couponListBean = (CheckResult.CouponListBean) data.getSerializableExtra("discounts");
            if (data.getSerializableExtra("discounts") == null) {
                setSelectedCoupon(null);
                checkItem.setGrant_coupon_id(String.valueOf(-1));
                couponCode = null;
                grantCouponId = -1;
                return;
            }
            // requestDeduct, called inside setSelectedCoupon, builds its request from
            // selectedCoupon alone, so the ids set after it do not change that request.
            setSelectedCoupon(couponListBean);
            checkItem.setGrant_coupon_id(String.valueOf(couponListBean.getGrant_coupon_id()));
            couponCode = couponListBean.getCoupon_id();
            grantCouponId = couponListBean.getGrant_coupon_id();
        }
        // The task text is job number and task number on one line, the task name below, and the
        // bill name on a third line when present. The id and tax flag are kept as the tag that
        // submit and the task picker read.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(data.getStringExtra("job_no"));
            stringBuffer.append("        ");
            stringBuffer.append(data.getStringExtra("task_no"));
            stringBuffer.append("\n");
            stringBuffer.append(data.getStringExtra("job_task_name"));
            if (!StringUtil.isNullOrEmpty(data.getStringExtra("bill_name"))) {
                stringBuffer.append("\n");
                stringBuffer.append(data.getStringExtra("bill_name"));
            }
            taskContent.setVisibility(View.VISIBLE);
            taskContent.setText(stringBuffer.toString());
            taskMethodV.setText("");
            Map<String, String> keyValueMap = new HashMap<>();
            keyValueMap.put("id", data.getStringExtra("job_task_id"));
            keyValueMap.put("tax", data.getStringExtra("has_income_with_tax"));
            taskMethodV.setTag(keyValueMap);
        }
    }

    /**
     * "all" coupons give their full value. "category" and "brand" coupons add whole_price × number
     * × rate_number over every option of goods whose category or brand id is in the comma list,
     * capped at the coupon value. A value of 30 with matching goods 2 × 10 × 1 gives 20.
     */
    private double calcCouponDiscount(CheckResult.CouponListBean bean) {
        if ("all".equals(bean.getDeploy_type())) {
            return bean.getValue();
        } else if ("category".equals(bean.getDeploy_type())) {
            double couponPriceCount = 0;
            String[] categoryArr = bean.getDeploy_value().split(",");
            for (CheckResult.Goods.ListBean goodsBean : checkItem.getGoods().getGoodsList()) {
                for (String cid : categoryArr) {
                    if (cid.equals(goodsBean.getCategory_id())) {
                        for (CheckResult.Goods.ListBean.OptionDataBean option : goodsBean.getOption_data()) {
                            couponPriceCount += NumberUtil.toDouble(option.getWhole_price())
                                    * NumberUtil.toDouble(option.getNumber())
                                    * NumberUtil.toDouble(option.getRate_number());
                        }
                        break;
                    }
                }
            }
            return couponPriceCount >= bean.getValue() ? bean.getValue() : couponPriceCount;
        } else if ("brand".equals(bean.getDeploy_type())) {
            double couponPriceCount = 0;
            String[] brandArr = bean.getDeploy_value().split(",");
            for (CheckResult.Goods.ListBean goodsBean : checkItem.getGoods().getGoodsList()) {
                for (String bid : brandArr) {
                    if (bid.equals(goodsBean.getBrand_id())) {
                        for (CheckResult.Goods.ListBean.OptionDataBean option : goodsBean.getOption_data()) {
                            couponPriceCount += NumberUtil.toDouble(option.getWhole_price())
                                    * NumberUtil.toDouble(option.getNumber())
                                    * NumberUtil.toDouble(option.getRate_number());
                        }
                        break;
                    }
                }
            }
            return couponPriceCount >= bean.getValue() ? bean.getValue() : couponPriceCount;
        }
        // Any other deploy type gives the coupon value when it is zero or less, and 0 otherwise.
        return 0 >= bean.getValue() ? bean.getValue() : 0;
    }

    @Override
    protected void onRestart() {
        // Reloads without coupon or remote requests, so choices made on screens opened from here
        // stay and the views refresh.
        loadOrderData(false);
        super.onRestart();
    }

    /**
     * Type 1 fetches points info again, type 2 rebate info, and any other value both; closing the
     * dialog without confirming changes nothing.
     */
    private void showRefreshDialog(int type) {
        DialogFactory.createAcknowledgeDialog(this, "提示", "抵扣规则已变化，请刷新后重试", new DHBDialog.ButtonListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                if (type == 1) {
                    requestIntegralInfo();
                } else if (type == 2) {
                    requestRebateInfo();
                } else {
                    requestIntegralInfo();
                    requestRebateInfo();
                }
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 408:
                loadOrderData(false);
                break;
            case 411:
                try {
                    JSONObject object = new JSONObject(result.toString());
                    object = object.getJSONObject("data");
                    // An "integral" or "rebate" object in the answer means the rule or balance
                    // versions no longer match, so the user is asked to refresh and the order flow
                    // stops.
                    if (object.optJSONObject("integral") != null && object.optJSONObject("rebate") != null) {
                        showRefreshDialog(3);
                        return;
                    }
                    if (object.optJSONObject("integral") != null) {
                        showRefreshDialog(1);
                        return;
                    }
                    if (object.optJSONObject("rebate") != null) {
                        showRefreshDialog(2);
                        return;
                    }
                    // "enough" false shows a message dialog and the page stays open.
                    boolean isSuccess = object.getBoolean("enough");
                    if (isSuccess) {
                        CartRerurnBackResult model = JsonUtils.fromJson(result.toString(), CartRerurnBackResult.class);
                        // Group-buy orders skip the cart cache reset and resync.
                        if (!isGroupBuy) {
                            //单存插入数据库，如果是特价单则不添加
                            CartHelper.clearCache();
                            syncCart(model);
                        }
                        if (checkItem.getCoupon() > 0) {
                            Intent intent = new Intent("com.me.change.discounts");
                            intent.putExtra("discount_account", true);
                            sendBroadcast(intent);
                        }
                        // Payment is needed when the price text is missing, not numeric, or not
                        // zero; with the iss feature on, or a zero price, the user goes back home
                        // with refresh broadcasts instead.
                        boolean needPay = realPrice.getText() == null || !StringUtil.isNumeric(realPrice.getText().toString()) || NumberUtil.toDouble(realPrice.getText().toString()) != 0;
                        if (!AppUtils.hasIssFeature() && needPay) {
                            Intent intent = new Intent(ConfirmOrderActivity.this, PayMethodChoiceActivity.class);
                            intent.putExtra("payData", model.getData());
                            intent.putExtra("type", "pay");
                            intent.putExtra("from", "submit_order");
                            intent.putExtra("isGroupBuy", isGroupBuy);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ConfirmOrderActivity.this, HomeActivity.class);
                            AppUtils.debugFlag = true;
                            BroadcastHelper.sendBroadcast(getApplicationContext(), null, "shoppingcar.to.oderok");
                            BroadcastHelper.sendBroadcast(getApplicationContext(), null, "com.home.loadDiscounts");
                            AppUtils.startActivityWithSlideRight(intent, this);
                            finish();
                        }
                    } else {
                        DialogFactory.createMessageDialog(this, getString(R.string.kezhifu_wpk)).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2016:
                // A null parse ends here and the price stays hidden; otherwise the per-split
                // freight is applied and the price is shown.
                FreightBean fare = JsonUtils.fromJson(result.toString(), FreightBean.class);
                if (fare == null) break;
                FreightBean.Freight freight = fare.getData();
                if (freight != null && freight.getSplit_order() != null) {
                    applySplitFreight(null, freight.getSplit_order());
                }
                realPrice.setVisibility(View.VISIBLE);
                break;
            case 2101:
                IntegralResult integralResult = JsonUtils.parseJson(result.toString(), IntegralResult.class);
                // The points row appears only when the app switch and rule status are both "T" and
                // config still allows points. The checker may disable the switch for this order's
                // total price.
                if (integralResult != null && integralResult.getData() != null && "T".equals(integralResult.getData().getApp_enable()) && integralResult.getData().getRule() != null && "T".equals(integralResult.getData().getRule().getStatus()) && ConfigHelper.openIntegral()) {
                    jfLayout.setVisibility(View.VISIBLE);
                    showIntegralInfo(integralResult.getData());
                    boolean isAcceptable = CartDiscountChecker.isIntegralAvailable(integralResult.getData(), 1, NumberUtil.toDouble(checkItem.getTotal_price()));

                    if (!isAcceptable) jfSwitch.setEnabled(false);
                }
                break;
            case 2102:
                RebateResult rebateResult = JsonUtils.parseJson(result.toString(), RebateResult.class);
                // The rebate switch is also disabled when the balance is zero or less.
                if (rebateResult != null && rebateResult.getData() != null && "T".equals(rebateResult.getData().getApp_enable()) && rebateResult.getData().getRule() != null && "T".equals(rebateResult.getData().getRule().getStatus()) && ConfigHelper.openRebate()) {
                    yeLayout.setVisibility(View.VISIBLE);
                    showRebateInfo(rebateResult.getData());
                    boolean isAcceptable = CartDiscountChecker.isRebateAvailable(rebateResult.getData(), 1, NumberUtil.toDouble(checkItem.getTotal_price()));
                    boolean isAcceptable2 = rebateResult.getData().getRebate_balance() > 0;

                    if (!isAcceptable || !isAcceptable2) yeSwitch.setEnabled(false);
                }
                break;
            case 2028:
                if (result == null) return;
                CombDiscountResult deductResult = JsonUtils.parseJson(result.toString(), CombDiscountResult.class);
                // Without data or a list the discounts keep their earlier values and no freight
                // request follows.
                if (deductResult.data == null || deductResult.data.list == null) return;

                // Each of the coupon, points and rebate amounts defaults to 0 when absent. The
                // discount texts are written first so refreshTotalPrice, reached through
                // setCouponAmount, and requestFreight both read the new values.
                showDiscounts(
                        deductResult.data.list.coupon != null && deductResult.data.list.coupon.deduct_amount != null ? NumberUtil.toDouble(deductResult.data.list.coupon.deduct_amount) : 0,
                        deductResult.data.list.integral != null && deductResult.data.list.integral.deduct_amount != null ? NumberUtil.toDouble(deductResult.data.list.integral.deduct_amount) : 0,
                        deductResult.data.list.rebate != null && deductResult.data.list.rebate.deduct_amount != null ? NumberUtil.toDouble(deductResult.data.list.rebate.deduct_amount) : 0
                );

                setCouponAmount(NumberUtil.toDouble(deductResult.data.deduct_amount));
                requestFreight();
                break;
        }
    }

    /**
     * Each setter stores the new choice and asks the server to recompute the combined deduction.
     */
    private void setSelectedCoupon(CheckResult.CouponListBean data) {
        selectedCoupon = data;
        requestDeduct();
    }

    private void setIntegralData(IntegralResult.DataBean data) {
        integralData = data;
        requestDeduct();
    }

    private void setRebateData(RebateResult.DataBean data) {
        rebateData = data;
        requestDeduct();
    }

    /**
     * The branches together send the grant id, points fields and rebate fields for whichever of
     * coupon, points data and rebate data are present. For example, coupon plus rebate sends the
     * grant id, isRebate "T" and rebate versions, with points versions "0" and no points flag. An
     * absent coupon is sent as "0".
     */
    private void requestDeduct() {
        int grantCouponId = 0;
        String isIntegral = null;
        int iVersion = 0;
        int iBalance_version = 0;
        String isRebate = null;
        int rVersion = 0;
        int rBalance_version = 0;

        if (selectedCoupon != null && integralData != null && rebateData != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
            isIntegral = "T";
            iVersion = integralData.getRule().getVersion();
            iBalance_version = integralData.getIntegral_balance_version();
            rVersion = rebateData.getRule().getVersion();
            rBalance_version = rebateData.getRebate_balance_version();
            isRebate = "T";
        } else if (selectedCoupon != null && integralData != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
            isIntegral = "T";
            iVersion = integralData.getRule().getVersion();
            iBalance_version = integralData.getIntegral_balance_version();
        } else if (selectedCoupon != null && rebateData != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
            isRebate = "T";
            rVersion = rebateData.getRule().getVersion();
            rBalance_version = rebateData.getRebate_balance_version();
        } else if (integralData != null && rebateData != null) {
            isIntegral = "T";
            iVersion = integralData.getRule().getVersion();
            iBalance_version = integralData.getIntegral_balance_version();
            rVersion = rebateData.getRule().getVersion();
            rBalance_version = rebateData.getRebate_balance_version();
            isRebate = "T";
        } else if (selectedCoupon != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
        } else if (integralData != null) {
            isIntegral = "T";
            iVersion = integralData.getRule().getVersion();
            iBalance_version = integralData.getIntegral_balance_version();

        } else if (rebateData != null) {
            isRebate = "T";
            rVersion = rebateData.getRule().getVersion();
            rBalance_version = rebateData.getRebate_balance_version();
        }
        requestDeductInfo(String.valueOf(grantCouponId), isIntegral, String.valueOf(iVersion), String.valueOf(iBalance_version), isRebate, String.valueOf(rVersion), String.valueOf(rBalance_version));
    }

    /**
     * Joins the rule lines with newlines into the tip tag for the rules dialog; an empty rule list
     * leaves the previous tag as it was. The data is stored on the switch tag for
     * calcExchangeCoins, getIntegralBalance and the switch click.
     */
    private void showIntegralInfo(IntegralResult.DataBean data) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(data.getRule_desc())) {
            for (int i = 0; i < data.getRule_desc().size(); i++) {
                sb.append(data.getRule_desc().get(i));
                if (i != data.getRule_desc().size() - 1) {
                    sb.append("\n");
                }
            }
            jfTipsV.setTag(sb.toString());
        }
        jfInfoV.setText("共" + data.getIntegral_balance());
        jfTipsV.setText("抵扣规则");
        jfSwitch.setTag(data);
    }

    /**
     * Same as showIntegralInfo for the rebate row, with the balance shown in yuan.
     */
    private void showRebateInfo(RebateResult.DataBean data) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(data.getRule_desc())) {
            for (int i = 0; i < data.getRule_desc().size(); i++) {
                sb.append(data.getRule_desc().get(i));
                if (i != data.getRule_desc().size() - 1) {
                    sb.append("\n");
                }
            }
            yeTipsV.setTag(sb.toString());
        }
        yeInfoV.setText("共" + data.getRebate_balance() + "元");
        yeTipsV.setText("抵扣规则");
        yeSwitch.setTag(data);
    }

    /**
     * Only a freight failure needs handling: the price is shown again so the page does not stay
     * without a total.
     */
    @Override
    public void networkFailure(int requestCode, Object errorMsg) {
        switch (requestCode) {
            case 450:
                break;
            case 2016:
                realPrice.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Builds the free-shipping tip from the free amount: a price threshold, a quantity threshold
     * or a weight in kg. An unknown type with a non-zero amount uses the price wording; otherwise
     * the tip is a single space.
     */
    private String buildFreightTips(FreightBean.SplitOrderFreight freight) {
        String tip = " ";
        String free_type = freight.getFree_type();
        String i = "" + freight.getFree();//额度
        i = CommonUtils.formatNumberText(i, 1);
        if (FreightType.PRICE.getDesc().equals(free_type)) {//满额免邮
            tip = getString(R.string.man_miq) + i + getString(R.string.yuanmianyun_zk9);
        } else if (FreightType.COUNT.getDesc().equals(free_type)) {//满阶量免邮
            tip = getString(R.string.shuliangman_y6d) + i + getString(R.string.mianyunfei_vkf);
        } else if (FreightType.WEIGHT.getDesc().equals(free_type)) {//满公斤免邮
            tip = getString(R.string.man_miq) + i + "kg" + getString(R.string.mianyunfei_vkf);
        } else {
            if (NumberUtil.toDouble(i) != 0) {
                tip = getString(R.string.man_miq) + i + getString(R.string.yuanmianyun_zk9);
            }
        }
        return tip;
    }

    /**
     * After a successful submit, tells the cart to reload and posts events. For each returned cart
     * row it builds a cart item and posts a one-entry goods event keyed by its goods id, then
     * stores the row count as the app's cart count.
     */
    private void syncCart(CartRerurnBackResult model) {
        BroadcastHelper.sendBroadcast(this, "reload", "com.cart.reload");
        EventIMData imData = new EventIMData(null);
        imData.setTypeFrom(1);
        EventBusUtils.post(imData);
        EventBusUtils.post(new EventInfo(null));

        int cartCount = 0;
        for (CartRerurnBackResult.ReturnData.ReturnCartData cartItem : model.getData().getCart()) {
            SimpleCartItem item = new SimpleCartItem();
            item.setGoodsId(cartItem.getGoods_id());
            item.setOptionsId(cartItem.getOptions_id());
            item.setPriceId(cartItem.getPrice_id() + "");
            item.setNumber(cartItem.getNumber());
            item.setUnits(cartItem.getUnits());
            item.setWholePrice(cartItem.getWhole_price());
            item.setIsSubmit("T");
            item.setIsSelected(cartItem.getIs_selected());
            item.setIsInvalid(cartItem.getIs_invalid());
            item.setConversionNumber(cartItem.getConversion_number());
            item.setHasStagePrice((cartItem.getNumber_price() != null && cartItem.getNumber_price().size() != 0) ? "T" : "F");
            item.setAccountId(AppUtils.userToken);

            cartCount++;
            // Serializing stage prices may throw IOException; the error is printed and the row is
            // still posted without that value.
            try {
                item.setStgPrice(StringUtil.serialize(cartItem.getNumber_price()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<Map<String, String>> params = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("price_id", cartItem.getPrice_id() + "");
            map.put("goods_id", cartItem.getGoods_id());
            map.put("number", cartItem.getNumber());
            map.put("units", cartItem.getUnits());
            map.put("options_id", cartItem.getOptions_id());
            map.put("price", cartItem.getWhole_price());
            map.put("cvsNumber", cartItem.getConversion_number());
            map.put("hasStgPrice", cartItem.getNumber_price() != null ? "T" : "F");
            try {
                map.put("stgPrice", StringUtil.serialize(cartItem.getNumber_price()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            params.add(map);
            EventIMData eventData = new EventIMData(params);
            eventData.setTypeControl(TYPE_2);
            eventData.setTypeFrom(TYPE_2);
            if (!params.isEmpty())
                eventData.setGoodsId(params.get(0).get("goods_id"));
            EventBusUtils.post(eventData);
            EventBusUtils.post(new EventInfo(null));
        }
        if (DhbApplication.configData != null) {
            DhbApplication.configData.setCart_count(cartCount + "");
        }
    }

    /**
     * onResume and onPause report the start and end of this page under pageName for page
     * statistics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}
