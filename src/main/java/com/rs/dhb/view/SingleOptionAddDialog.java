/*
 * Shows one goods in a dialog with its picture, name, stock, unit choices, order tips and
 * promotion tags, and lets the user add a quantity in a chosen unit to the cart. onCreate binds
 * the views, fills them from the goods detail and starts a promotion request whose reply fills the
 * tag layout. On confirm, the quantity is checked against stock, the minimum order, whole-multiple
 * selling and a global price-view setting, then a CartRequest goes to CartHelper. The outcome
 * comes back as an EventBus event to onCartUpdated, which either shows an error snackbar or
 * dismisses and calls the callback. show() dims the host activity and registers for events;
 * dismiss() unregisters and restores the activity's alpha.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.keyboard.SnackbarUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import data.dhb.CartHelper;

/**
 * Up to three unit cells are laid out by position, with index 0 to 2 matching the first three
 * entries of the goods' units list.
 */
public class SingleOptionAddDialog extends Dialog {
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    Button confirmBtn;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;

    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.inputView)
    NewMinusPlusEditView inputView;

    @BindView(R.id.info_layout)
    RealHeightListView customFieldListV;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;

    @BindView(R.id.ordertips)
    TextView orderTips;
    @BindView(R.id.stock_num)
    TextView stockV;

    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;


    @BindView(R.id.sale_price)
    TextView salePrice;
    @BindView(R.id.full_promotion_layout)
    LinearLayout full_promotion_layout;
    @BindView(R.id.sale_txt)
    TextView sale_txt;

    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;

    @BindView(R.id.unit_layout)
    LinearLayout unitLayout;
    @BindView(R.id.unit1)
    TextView unit1;
    @BindView(R.id.unit2)
    TextView unit2;
    @BindView(R.id.unit3)
    TextView unit3;
    @BindView(R.id.unit1_conversion)
    TextView unit1Conversion;
    @BindView(R.id.unit2_conversion)
    TextView unit2Conversion;
    @BindView(R.id.unit3_conversion)
    TextView unit3Conversion;
    @BindView(R.id.unit1_price)
    TextView unit1Price;
    @BindView(R.id.unit2_price)
    TextView unit2Price;
    @BindView(R.id.unit3_price)
    TextView unit3Price;

    @BindView(R.id.unit1_layout)
    ConstraintLayout unit1Layout;
    @BindView(R.id.unit2_layout)
    ConstraintLayout unit2Layout;
    @BindView(R.id.unit3_layout)
    ConstraintLayout unit3Layout;
    //选择箭头
    @BindView(R.id.unit1_select)
    ImageView unit1Select;
    @BindView(R.id.unit2_select)
    ImageView unit2Select;
    @BindView(R.id.unit3_select)
    ImageView unit3Select;

    @BindView(R.id.s_unit)
    TextView sUnit;
    @BindView(R.id.s_unit_price)
    TextView sUnitPrice;
    @BindView(R.id.s_unit_layout)
    LinearLayout sUnitLayout;
    @BindView(R.id.bigUnit)
    TextView bigUnit;
    /**
     * Host activity whose window alpha is animated when the dialog opens and closes.
     */
    private Activity activity;

    private NGoodsDetailResult.NGoodsDetailData goodsDetail;

    /**
     * Built on each confirm tap and handed to the callback once the cart event reports no error.
     */
    private CartRequest cartRequest;
    private ResultCallback callback;

    private int tipOffset;

    private ImagePreviewDialog tipPopup;

    /**
     * The units_type tag of the chosen unit cell, which is first set from goodsDetail.getUnits()
     * in bindUnits. The confirm check and the input view's value loader both read it.
     */
    private String selectedUnitType;

    private List<Map<String, String>> itemMaps = new ArrayList<>();

    /**
     * Stores the goods detail and callback only; all view work waits for onCreate, since the views
     * exist only after setContentView and ButterKnife binding.
     */
    public SingleOptionAddDialog(NGoodsDetailResult.NGoodsDetailData goodsDetail, ResultCallback callback, Activity activity, int themeResId) {
        super(activity, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.goodsDetail = goodsDetail;
        this.callback = callback;
        this.activity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_option_goods_add);
        // Binding must come before initViews, which uses every @BindView field.
        ButterKnife.bind(this);
        initViews();
        // The request runs in the background, so the tag layout is filled only when its reply
        // arrives, after the rest of the views are set.
        loadPromotions(goodsDetail.getGoods_id());
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        layout.setOnClickListener(new DismissClickListener());
        // The content panel's id matches no case in DismissClickListener, so taps there leave the
        // dialog open.
        content_layout.setOnClickListener(new DismissClickListener());
        closeBtn.setOnClickListener(new DismissClickListener());
        // This listener is replaced further down by the add-to-cart listener, so the confirm
        // button ends up adding rather than dismissing.
        confirmBtn.setOnClickListener(new DismissClickListener());
        confirmBtn.bringToFront();
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tipOffset is passed as the vertical offset for the enlarged picture; showPopup
                // does nothing when the picture URL is empty.
                showPopup(tipOffset, goodsDetail.getGoods_picture());
            }
        });
        if (null != goodsDetail && !StringUtil.isNullOrEmpty(goodsDetail.getGoods_picture())) {
            goodsImgV.setImageURI(Uri.parse(goodsDetail.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }
        StringBuilder goodsName = new StringBuilder();
        // A non-empty model is put after the name in full-width brackets, for example name "Tea"
        // and model "500g" give "Tea（500g）".
        if (StringUtil.isNullOrEmpty(goodsDetail.getGoods_model())) {
            goodsName.append(goodsDetail.getGoods_name());
        } else {
            goodsName.append(goodsDetail.getGoods_name()).append("（").append(goodsDetail.getGoods_model()).append("）");
        }
        goodsNameV.setText(goodsName);
        // The starting-quantity label is filled only when is_diff_price is "F"; otherwise it keeps
        // its layout text.
        if("F".equals(goodsDetail.getIs_diff_price())){
            String order_unit="";
            // With no middle unit, any order-unit type other than "base_units" resolves to the
            // container unit. With a middle unit, the three type names are matched exactly, and
            // any other value leaves the unit text empty.
            if(goodsDetail.getMiddle_units()==null){
                order_unit = goodsDetail.getOrder_units().equals("base_units")?goodsDetail.getBase_units():goodsDetail.getContainer_units();
            }else {
                switch (goodsDetail.getOrder_units()){
                    case "base_units":
                        order_unit=goodsDetail.getBase_units();
                        break;
                    case "middle_units":
                        order_unit = goodsDetail.getMiddle_units();
                        break;
                    case "container_units":
                        order_unit = goodsDetail.getContainer_units();
                        break;
                }
            }



            // For example, min_order 5 and container unit "箱" give "5箱" followed by the
            // double-sell or plain minimum-order string resource.
            goodsStartNumUnitV.setText(goodsDetail.getMin_order()
                    + order_unit + (
                    "1".equals(goodsDetail.getIs_double_sell()) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli)));

        }
        // bindUnits also sets selectedUnitType, which initInputView's loader and the confirm check
        // depend on.
        bindUnits(goodsDetail.getUnits_list());
        stockV.setText("库存"+ goodsDetail.getShow_number());
        initInputView();
        // A numeric preset quantity is shown with no decimals; a non-numeric one leaves the input
        // at its default.
        if (StringUtil.isNumeric(goodsDetail.getNumber())) {
            inputView.setNum(CommonUtils.formatNumberText(goodsDetail.getNumber(), 0));
        }


        List<ExtraInfo> extraInfoList = ExtraInfo.getList(goodsDetail);
        if (!CollectionUtils.isEmpty(extraInfoList)) {
            customFieldListV.setAdapter(new ExtraInfoAdapter(extraInfoList));
        }
        updateOrderTips(orderTips);
        // A single unit gets no selector row (bindUnits hides it) and is shown as a plain price
        // per unit instead. The big-unit label is set only when that unit is not the base unit.
        if (goodsDetail.getUnits_list() != null && goodsDetail.getUnits_list().size() == 1) {
            sUnitLayout.setVisibility(View.VISIBLE);
            sUnitPrice.setText(goodsDetail.getUnits_list().get(0).getWhole_price());
            sUnit.setText(" /" + goodsDetail.getUnits_list().get(0).getUnits_name());
            if (!"base_units".equals(goodsDetail.getUnits_list().get(0).getUnits_type())) {
                bigUnit.setText(goodsDetail.getUnits_list().get(0).getUnits_name());
            }
        }

        // Replaces the earlier dismiss listener. Every check compares amounts in base units, so
        // both the entered quantity and the minimum order are multiplied by their unit's rate
        // before comparing.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double num = NumberUtil.toDouble(inputView.getNum());
                // A rate of 0, from a missing unit or a non-numeric rate, leaves the quantity
                // unconverted rather than zeroing it.
                double conversion = 0;
                MultiUnitsBean selectMultiUnitsBean = findUnitByType(selectedUnitType);
                if (selectMultiUnitsBean != null) {
                    conversion = NumberUtil.toDouble(selectMultiUnitsBean.getRate_number());
                }
                if (conversion != 0){
                    // For example, 2 entered in a unit with rate 12 becomes 24 base units.
                    num = num * conversion;
                }
                double minOrderNum = NumberUtil.toDouble(goodsDetail.getMin_order());

                double min_conversion = 0;
                // The minimum order is stated in the order unit, so it is converted with that
                // unit's rate. For example, min_order 5 with rate 6 gives 30, and then 24 fails
                // with "起订量不足".
                MultiUnitsBean order_unit = findUnitByType(goodsDetail.getOrder_units());
                if (order_unit != null){
                    min_conversion = NumberUtil.toDouble(order_unit.getRate_number());
                }
                if (min_conversion != 0){
                    minOrderNum = minOrderNum * min_conversion;
                }

                double maxStock = NumberUtil.toDouble(goodsDetail.getAvailable_number());
                // The stock check applies only when inventory_control is "N"; any other value
                // skips it.
                if ("N".equals(goodsDetail.getInventory_control()) && num > maxStock) {
                    showSnackbar("库存不足");
                    return;
                }
                if (minOrderNum > num) {
                    showSnackbar("起订量不足");
                    return;
                }
                // When is_double_sell is 1 the base amount must be a whole multiple of the
                // converted minimum. For example, with a minimum of 30, 60 passes and 45 is
                // refused.
                if (NumberUtil.toDouble(goodsDetail.getIs_double_sell()) == 1 && NumberUtil.mod(num, minOrderNum) != 0) {
                    showSnackbar("需要整倍订购");
                    return;
                }

                // The add is refused when open_set's client_view_goods_price is empty or "F". If
                // configData or its open_set is null, this check is skipped.
                if (null != DhbApplication.configData && null != DhbApplication.configData.getOpen_set() && (StringUtil.isNullOrEmpty(DhbApplication.configData.getOpen_set().getClient_view_goods_price()) || "F".equals(DhbApplication.configData.getOpen_set().getClient_view_goods_price()))) {
                    ToastUtils.show("无法查看商品订货价，禁止加入购物车");
                    return;
                }

                // The request carries the raw entered number together with the selected unit type,
                // not the base-unit amount used in the checks above.
                cartRequest = CartRequest.getRequestInstance(goodsDetail.getGoods_id(), goodsDetail.getPrice_id(),
                        inputView.getNum(), selectedUnitType, goodsDetail.getPromotion_id(), goodsDetail.getPromotion_type());

                List<CartRequest> cartRequests = new ArrayList<>();
                cartRequests.add(cartRequest);
                // Nothing is dismissed here; the outcome arrives as an EventCartInfo handled by
                // onCartUpdated, which only receives it while the dialog is registered, that is,
                // between show and dismiss.
                CartHelper.addToCart(getContext(), cartRequests);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdated(EventCartInfo info) {
        Map<String, CartShowResult.CartShowBean> cartShowMap = CartHelper.getCartShowMap(goodsDetail.getGoods_id());
        String error = null;
        // a goods new to the cart has no entries yet: the event comes before the cart's show list takes it in
        for (String key : cartShowMap == null ? java.util.Collections.<String>emptySet() : cartShowMap.keySet()) {
            CartShowResult.CartShowBean bean = cartShowMap.get(key);
            if (!StringUtil.isNullOrEmpty(bean.errorMsg)) {
                error = bean.errorMsg;
                break;
            }
        }
        if (!StringUtil.isNullOrEmpty(error)) {
            showSnackbar(error);
        } else {
            dismiss();
            if (callback != null) {
                callback.callBack(0, cartRequest);
            }
        }
    }

    /**
     * Resolves the order-unit name the same way as the starting-quantity label in initViews, then
     * builds the tip line from it.
     */
    private void updateOrderTips(TextView orderTips) {
        String order_unit="";
        if(goodsDetail.getMiddle_units()==null){
             order_unit = goodsDetail.getOrder_units().equals("base_units")?goodsDetail.getBase_units():goodsDetail.getContainer_units();
        }else {
            switch (goodsDetail.getOrder_units()){
                case "base_units":
                    order_unit=goodsDetail.getBase_units();
                    break;
                case "middle_units":
                    order_unit = goodsDetail.getMiddle_units();
                    break;
                case "container_units":
                    order_unit = goodsDetail.getContainer_units();
                    break;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(goodsDetail.getMin_order()).append(
                order_unit).append(
                "1".equals(goodsDetail.getIs_double_sell()) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli));
        // A non-zero purchase limit adds a second part. For example, min 5, unit "箱" and limit 100
        // give "5箱…" then " | 限购100" followed by the limit unit's name.
        if (NumberUtil.toDouble(goodsDetail.getLimit_order()) != 0) {
            sb.append(" | ").append("限购").append(goodsDetail.getLimit_order()).append(goodsDetail.getUnitName(goodsDetail.getLimit_units()));
        }
        orderTips.setText(sb.toString());
    }

    /**
     * 查找多单位中是订货单位
     */
    private MultiUnitsBean findOrderUnit() {
        // Returns the first unit whose units_type equals the goods' order-unit type, or null when
        // none match.
        List<MultiUnitsBean> unitList = goodsDetail.getUnits_list();
        for (MultiUnitsBean unit : unitList) {
            if (unit.getUnits_type().equals(goodsDetail.getOrder_units())) {
                return unit;
            }
        }
        return null;
    }

    /**
     * 是否有其他单位可以选择
     */
    private boolean canSwitchUnits() {
        // An empty or null units list, or an order unit of "base_units", means no switching. For a
        // middle order unit, switching is refused if a container unit exists. For any other order
        // unit, it is refused if a middle unit exists.
        if (CollectionUtils.isEmpty(goodsDetail.getUnits_list())) {
            return false;
        }
        if ("base_units".equals(goodsDetail.getOrder_units())) {
            return false;
        }
        if ("middle_units".equals(goodsDetail.getOrder_units())) {
            List<MultiUnitsBean> unitsBeans = goodsDetail.getUnits_list();
            for (MultiUnitsBean bean : unitsBeans) {
                if ("container_units".equals(bean.getUnits_type())) {
                    return false;
                }
            }
            return true;
        } else {
            List<MultiUnitsBean> unitsBeans = goodsDetail.getUnits_list();
            for (MultiUnitsBean bean : unitsBeans) {
                if ("middle_units".equals(bean.getUnits_type())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 提示信息
     */
    private void showSnackbar(String msg) {
        // The snackbar is attached to the tip layout with orange colours and raised to sit just
        // above the confirm button, so the message stays visible inside the dialog.
        Snackbar snackbar = SnackbarUtils.make(tip_layout,msg, getContext().getResources().getColor(R.color.orange1), getContext().getResources().getColor(R.color.orange4));
        SnackbarUtils.alignAbove(confirmBtn, 0, 0, 0, snackbar).show();
    }

    private class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each branch unregisters from EventBus, closes the dialog and restores the activity's
            // alpha. The close case does this by hand through super.dismiss, and the other cases
            // go through the overridden dismiss.
            switch (v.getId()) {
                case R.id.close:
                    EventBusUtils.unregister(SingleOptionAddDialog.this);
                    SingleOptionAddDialog.super.dismiss();
                    animateAlpha(0.4f, 1.0f);
                    break;
                case R.id.order_filter_layout:
                    dismiss();
                    break;
                case R.id.dialog_new_goods_add_confirm_btn:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * 初始化输入框
     */
    private void initInputView() {
        inputView.setTag(0);
        // The loader reads goodsDetail and selectedUnitType each time it runs, so a unit picked
        // after setup changes the conversion rate the input view uses.
        inputView.setValueLoader(new NewMinusPlusEditView.StockValueLoader() {
            @Override
            public void loadValue() {
                // Without stock control, or with a non-numeric available number, the cap is the
                // fixed ceiling 99999999. The purchase limit is set to the same cap.
                double maxStock = 99999999;
                if ("N".equals(goodsDetail.getInventory_control()) && StringUtil.isNumeric(goodsDetail.getAvailable_number())) {
                    maxStock = NumberUtil.toDouble(goodsDetail.getAvailable_number());
                }
                MultiUnitsBean multiUnitsBean = findUnitByType(selectedUnitType);
                SimpleEditItem simpleEditItem = new SimpleEditItem();
                simpleEditItem.maxStock = maxStock;
                simpleEditItem.minOrder = NumberUtil.toDouble(goodsDetail.getMin_order());
                simpleEditItem.limitNumber = maxStock;
                double cvsNumber = 1;
                // When no unit matches the selected type, the goods' own conversion_number is used
                // as the rate instead.
                if (multiUnitsBean == null) {
                    cvsNumber = NumberUtil.toDouble(goodsDetail.getConversion_number());
                } else {
                    cvsNumber = NumberUtil.toDouble(multiUnitsBean.getRate_number());
                }
                simpleEditItem.cvsNumber = cvsNumber;
                simpleEditItem.orderUnit = goodsDetail.getOrder_units();
                simpleEditItem.chosenUnit = goodsDetail.getUnits();
                simpleEditItem.baseUnit = goodsDetail.getBase_units();
                simpleEditItem.is_double_sell = goodsDetail.getIs_double_sell();
                simpleEditItem.goodsId = goodsDetail.getGoods_id();
                simpleEditItem.priceId = goodsDetail.getPrice_id();
                simpleEditItem.isMultiple = false;

                // The empty int array and isMultiple false bind the input for a single goods with
                // no option rows.
                inputView.bindItem(simpleEditItem, new int[0]);
            }
        });
    }

    /**
     * An empty or null type, or a missing units list, returns null without searching.
     */
    private MultiUnitsBean findUnitByType(String selectedUnitType) {
        if (!StringUtil.isNullOrEmpty(selectedUnitType) && goodsDetail.getUnits_list() != null) {
            List<MultiUnitsBean> unitsBeans = goodsDetail.getUnits_list();
            for (MultiUnitsBean bean : unitsBeans) {
                if (selectedUnitType.equals(bean.getUnits_type())) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Zero or one unit hides the whole selector, and two units hide only the third cell. Each
     * filled cell is tagged with its unit type, so a click can turn the tag into selectedUnitType
     * before highlighting.
     */
    private void bindUnits(final List<MultiUnitsBean> units) {
        if (units == null || units.isEmpty() || units.size() == 1) {
            unitLayout.setVisibility(View.GONE);
        } else {
            if (units.size() == 2) {
                unit3Layout.setVisibility(View.GONE);
            }
        }
        TextView[] tvArray = new TextView[3];
        tvArray[0] = unit1;
        tvArray[1] = unit2;
        tvArray[2] = unit3;
        TextView[] tvConversion = new TextView[3];
        tvConversion[0] = unit1Conversion;
        tvConversion[1] = unit2Conversion;
        tvConversion[2] = unit3Conversion;
        TextView[] tvPriceArray = new TextView[3];
        tvPriceArray[0] = unit1Price;
        tvPriceArray[1] = unit2Price;
        tvPriceArray[2] = unit3Price;
        ConstraintLayout[] unitLayouts = new ConstraintLayout[3];
        unitLayouts[0] = unit1Layout;
        unitLayouts[1] = unit2Layout;
        unitLayouts[2] = unit3Layout;

        for (int i = 0; units != null && i < units.size(); i++) {
            MultiUnitsBean bean = units.get(i);
            tvArray[i].setText(bean.getUnits_name());
            tvPriceArray[i].setText(bean.getWhole_price());
            unitLayouts[i].setTag(bean.getUnits_type());
            String conversion = bean.getRate_number();
            TextView conversionT = tvConversion[i];
            // A rate of 1 is the base unit itself, so its "=1…" text is hidden. A rate of 12 with
            // base unit "个" shows "=12个".
            if (NumberUtil.toDouble(conversion) == 1) {
                conversionT.setVisibility(View.GONE);
            } else {
                conversionT.setVisibility(View.VISIBLE);
            }
            conversionT.setText("=" + bean.getRate_number() + goodsDetail.getBase_units());
            unitLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        selectedUnitType = view.getTag().toString();
                    }
                    selectUnit((ConstraintLayout) view, units);
                }
            });
        }
        // Starts from the goods' current unit and clicks its cell, which runs the same path as a
        // user tap and highlights it. Cells with no tag never match, and if no cell matches,
        // nothing is highlighted.
        selectedUnitType = goodsDetail.getUnits();
        for (ConstraintLayout layout : unitLayouts) {
            if (selectedUnitType.equals(layout.getTag())) {
                layout.performClick();
                break;
            }
        }
    }

    /**
     * 选择单位
     */
    private void selectUnit(ConstraintLayout view, List<MultiUnitsBean> units) {
        // All cells are reset to grey first, so only the clicked one ends up red. With exactly two
        // units the second cell is the right-hand end and so uses the right-edge shape.
        unit1Layout.setBackgroundResource(R.drawable.btn_rect_left_cn_gray);
        if (units != null && units.size() == 2) {
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);
        } else {
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_center_cn_gray);
        }
        unit3Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);

        unit1Select.setVisibility(View.GONE);
        unit2Select.setVisibility(View.GONE);
        unit3Select.setVisibility(View.GONE);

        MultiUnitsBean bean = null;
        if (view == unit1Layout) {
            view.setBackgroundResource(R.drawable.btn_rect_left_cn_red);
            unit1Select.setVisibility(View.VISIBLE);
            // When the first cell is the base unit, the discount shown is the last unit's instead.
            // For example, units [base, container] show the container's saving.
            bean = units.get(0);
            if ("base_units".equals(bean.getUnits_type())) {
                bean = units.get(units.size() - 1);
            }
        } else if (view == unit2Layout) {
            if (units != null && units.size() == 2) {
                view.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            } else {
                view.setBackgroundResource(R.drawable.btn_rect_center_cn_red);
            }
            unit2Select.setVisibility(View.VISIBLE);
            bean = units.get(1);
        } else {
            view.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            unit3Select.setVisibility(View.VISIBLE);
            bean = units.get(2);
        }

        showDiscount(bean);
    }

    private void showDiscount(MultiUnitsBean bean) {
        // A missing unit or a discount price of zero or less hides both the saving label and the
        // promotion row.
        if (bean == null || NumberUtil.toDouble(bean.getDiscount_price()) <= 0) {
            sale_txt.setVisibility(View.GONE);
            full_promotion_layout.setVisibility(View.GONE);
        } else {
            sale_txt.setVisibility(View.VISIBLE);
            full_promotion_layout.setVisibility(View.VISIBLE);
            salePrice.setText("¥" + bean.getDiscount_price());
            // The label reads "整" + unit name + "省", followed by the discount price in yuan.
            sale_txt.setText("整" + bean.getUnits_name() + "省");
        }
    }


    private void showPopup(int offset, String tip) {
        if (StringUtil.isNullOrEmpty(tip)) {
            return;
        }
        // The preview is built once with the first URL and reused; onDetachedFromWindow drops it
        // so the next tap builds a new one.
        if (tipPopup == null) {
            tipPopup = new ImagePreviewDialog(getContext(), tip);
            tipPopup.setAnimationStyle(R.style.DialogAnim);
        }
        tipPopup.showAt(layout, offset);
    }

    /**
     * Pins the window to the top-left corner and sets its enter and exit animation, then writes
     * the attributes back.
     */
    public void setWindowAnimation(int animationRes) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(animationRes);
        window.setAttributes(wl);
    }

    /**
     * Fades the host activity's window, not the dialog's, over 200 ms by writing the animated
     * value into the window's alpha on each frame.
     */
    private void animateAlpha(float from, float to) {
        final Window window = activity.getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void dismiss() {
        // Unregistering first stops cart events from reaching a closed dialog; the alpha animation
        // then brings the activity back from 0.4 to full.
        EventBusUtils.unregister(this);
        super.dismiss();
        animateAlpha(0.4f, 1.0f);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through dismiss so that unregistering and the alpha restore also happen on
        // that path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Dims the activity to 0.4 and only then registers, so cart events are received only while
        // the dialog is on screen.
        animateAlpha(1.0f, 0.4f);
        EventBusUtils.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the preview so it is not reused after the dialog leaves the window.
        tipPopup = null;
    }

    /**
     * Posts the controller "Promotion", action "goodsPromotion" and a JSON val holding the channel
     * skey and goods id to the base URL. Request code 466 comes back in the callbacks.
     */
    public void loadPromotions(final String goodsId) {
        String url = C.BaseUrl;
        Map<String, String> getMap = new HashMap<>();
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey",com.rs.dhb.base.app.AppUtils.channelCode);
        valMap.put("goods_id",goodsId);

        getMap.put("c","Promotion");
        getMap.put("a","goodsPromotion");
        getMap.put("val", JsonUtils.toJson(valMap));

        HttpRequestUtils.postMapParams(getContext(), new NetworkCallback() {
            @Override
            public void networkSuccess(int requestCode, Object obj) {
                if(obj != null){
                    OrgPromotionBean promotionBean = (OrgPromotionBean) JsonUtils.fromJson(obj.toString(), OrgPromotionBean.class);
                    if(promotionBean != null && promotionBean.getData() != null){
                        // The reply's data map is keyed by goods id, so only this goods' promotion
                        // is read and combined with its type and new-type into tag entries.
                        GoodsItem.GoodsPromotion promotion = (GoodsItem.GoodsPromotion) promotionBean.getData().get(goodsId);
                        List<PromotionInfo> promotionInfos = PromotionInfo.getPromotions(null,goodsDetail.getGoods_type(),goodsDetail.getGoods_new_type(), promotion);
                        // The tags show when any promotion entries result and hide otherwise. A
                        // null reply, or null data, leaves the tag layout unchanged.
                        if(!CollectionUtils.isEmpty(promotionInfos)){
                            tagLayout.setVisibility(View.VISIBLE);

                            tagLayout.setAdapter(new PromotionTagAdapter(promotionInfos));
                        }else{
                            tagLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void networkFailure(int requestCode, Object obj) {
            }
        },url, 466, getMap);
    }
}
