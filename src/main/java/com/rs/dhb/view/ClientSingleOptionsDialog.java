/*
 * Presents a dialog in which the user enters quantities for one product's option variants and
 * sends them to the cart. The constructor splits the options data into the product header,
 * first-level option tabs and a map of second-level option lists, keyed by tab id or by "-2" or
 * "-1" for untabbed lists. onCreate binds the views and fills them through bindData. Quantity
 * changes from the list adapter update the selected tab's badge, and the confirm button checks the
 * total against the minimum order before building cart requests. The cart result comes back as an
 * EventCartInfo on the EventBus, which is registered in show and unregistered in dismiss, so show
 * must come before any submit.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.keyboard.SnackbarUtils;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;
import data.dhb.CartHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加到清单 单品规格选择
 */
public class ClientSingleOptionsDialog extends Dialog {
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.tag_layout)
    HorizontalScrollView tagLayout;
    @BindView(R.id.tag_group)
    LinearLayout tagGroup;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;//商品起订量
    //商品优惠信息
    @BindView(R.id.full_promotion)
    TextView TvFullPromotion;

    /**
     * Backing list for the option adapter; refreshOptionList clears and refills this same list
     * object rather than replacing it.
     */
    private List<NOptionsResult.NOptions> options = new ArrayList<>();

    private ClientNewAdd2SPCAdapter adapter;

    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;

    @BindView(R.id.barcode)
    TextView mTvBarcode;

    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;

    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;

    @BindView(R.id.btn)
    TextView mTvBtn;

    private NOptionsResult.GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Second-level options keyed by first-option id, or a single "-2" or "-1" list shown without
     * tabs. Validation and submission walk every key, so quantities entered under tabs other than
     * the visible one are included.
     */
    private Map<String, List<NOptionsResult.NOptions>> secondOptions;

    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;

    @BindView(R.id.line2)
    TextView line2;

    @BindView(R.id.list_sub_v)
    ListView listView;

    private ResultCallback callback;

    /**
     * Tab views in the order they were built; selectTab walks all of them so that exactly one ends
     * up selected.
     */
    private List<RelativeLayout> titleLayouts = new ArrayList<>();

    /**
     * Cart entries built by addToCart and handed to the callback once the cart event reports no
     * error; cleared on each show and each submit.
     */
    private List<Map<String, String>> cartMaps = new ArrayList<>();

    /**
     * options_id of the tab currently shown; it stays null when no tabs exist, which turns
     * updateCountView into a no-op.
     */
    private String selectedTag;
    /**
     * Height in pixels for the content area; 0 keeps the layout height. bindData reads it once, so
     * it must be set before the dialog is first shown.
     */
    private int contentHeight;

    /**
     * Reloaded from configuration in each onCreate; being static, the value is shared by all
     * instances. When true, the minimum order is checked against the total over all options
     * instead of resetting each option below its own minimum.
     */
    public static boolean minOrderAll = false;

    public ClientSingleOptionsDialog(Context context) {
        super(context);
    }

    /**
     * Cancelable by back press and by an outside touch. The options data is only split into fields
     * here; the views are filled later in onCreate.
     */
    public ClientSingleOptionsDialog(NOptionsResult.NOptionsData optionsData,
                                     Context context, int theme) {
        super(context, theme);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        goodsOrder = optionsData.getGoods_order();
        firstOptions = optionsData.getFirst_option();
        secondOptions = optionsData.getSecond_option();
    }

    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    /**
     * Receives code 2 with the list of cart maps after a successful add.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_options_layout);
        ButterKnife.bind(this);

        // Set before bindData runs, so validation and the per-option checks see the current
        // setting.
        minOrderAll = "T".equals(DhbApplication.configData.getOrder_set().getMin_order_all());

        setCanceledOnTouchOutside(true);
        bindData();

    }

    @SuppressLint("SetTextI18n")
    private void bindData() {

        // Tapping the outer area dismisses the dialog; the content area gets the same listener but
        // matches no case, so a tap there does nothing.
        layout.setOnClickListener(new ActionClickListener());

        content_layout.setOnClickListener(new ActionClickListener());

        if (goodsOrder != null && !StringUtil.isNullOrEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }

        StringBuilder goodsName = new StringBuilder();

        if (StringUtil.isNullOrEmpty(goodsOrder.getGoods_model())) {
            goodsName.append(goodsOrder.getGoods_name());
        } else {
            goodsName.append(goodsOrder.getGoods_name()).append("（").append(goodsOrder.getGoods_model()).append("）");
        }

        goodsNameV.setText(CommonUtils.buildGoodsTagsWithOrder(new StringBuilder(goodsOrder.getGoods_name()), null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type()));
        //显示商品标签
        addTagViews(tagLayout, tagGroup, null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type());
        // Picks the unit name that matches order_units for the minimum-order text; without a
        // middle unit only base or container can be chosen. An unmatched value leaves the unit
        // empty.
        String units = "";
        if (goodsOrder.getMiddle_units() == null) {
            if (goodsOrder.getOrder_units().equals("base_units")) {
                units = goodsOrder.getBase_units();
            } else {
                units = goodsOrder.getContainer_units();
            }
        } else {
            switch (goodsOrder.getOrder_units()) {
                case "base_units":
                    units = goodsOrder.getBase_units();
                    break;
                case "middle_units":
                    units = goodsOrder.getMiddle_units();
                    break;
                case "container_units":
                    units = goodsOrder.getContainer_units();
                    break;
            }
        }

        // Example: min order 5 with unit "box" gives "5box" followed by the at-least wording, or
        // the double-sell wording when is_double_sell is "1".
        goodsStartNumUnitV.setText(goodsOrder.getMin_order() + units + (("1".equals(goodsOrder.getIs_double_sell()) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli))));

        // Three layouts: the "-2" list shown flat, one tab per first option when there are any, or
        // else the "-1" list shown flat. Both flat cases hide the tab strip and its divider line.
        if (secondOptions.get("-2") != null) {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            options.addAll(secondOptions.get("-2"));
            adapter = new ClientNewAdd2SPCAdapter(options, goodsOrder, adapterListener);
            listView.setAdapter(adapter);
        } else if (firstOptions != null && firstOptions.size() != 0) {
            initFirstOptionTabs();
        } else {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            options.addAll(secondOptions.get("-1"));
            adapter = new ClientNewAdd2SPCAdapter(options, goodsOrder, adapterListener);
            listView.setAdapter(adapter);
        }

        mTvBtn.setBackgroundResource(R.color.new_logo_text_color);
        mTvBtn.setOnClickListener(new ActionClickListener());

        if (StringUtil.isNullOrEmpty(goodsOrder.getGoods_num())) {
            mTvBarcode.setVisibility(View.GONE);
        } else {
            mTvBarcode.setVisibility(View.VISIBLE);
            mTvBarcode.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsOrder.getGoods_num());
        }

        // Applied after the views are filled, and only when a height was set.
        if (contentHeight != 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content_layout.getLayoutParams();
            lp.height = contentHeight;
            content_layout.setLayoutParams(lp);
        }
    }

    /**
     * Runs the same path as tapping confirm, validation included.
     */
    public void performConfirm() {
        mTvBtn.performClick();
    }

    private class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.order_filter_layout:
                    dismiss();
                    break;

                case R.id.btn:
                    validateAndSubmit();

                    break;
            }
        }
    }

    /**
     * The adapter reports a quantity change as a double delta, which is added to the selected
     * tab's badge.
     */
    private ItemClickListener adapterListener = new ItemClickListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object data) {

        }

        @Override
        public void valueChange(int flag, Object value) {
            updateCountView((double) value);
        }
    };

    /**
     * Totals the quantities in base units across every option of every key. An option flagged not
     * OK is recomputed through calculateCartNum, which can also clamp its stored quantity; every
     * other option contributes calculate_cart_num, or 0 when that value is not numeric.
     */
    private void validateAndSubmit() {


        double sum = 0.0;
        for (String key : secondOptions.keySet()) {
            for (NOptionsResult.NOptions item : secondOptions.get(key)) {

                if (item.isNotOK()) {
                    sum += calculateCartNum(item);

                    continue;
                }

                sum += Double
                    .valueOf(StringUtil.isNumeric(item.getCalculate_cart_num()) ? item.getCalculate_cart_num() : "0");
            }
        }

        // Under the all-options rule the minimum is converted to base units before the comparison.
        // Example: min order 2 in middle units at rate 6 gives 12, so a total of 10 shows the
        // snackbar and stops the submit.
        if (minOrderAll) {
            double criteria = Double.valueOf(goodsOrder.getMin_order());

            if (goodsOrder.getOrder_units().equals("middle_units")) {
                criteria *= Double.valueOf(goodsOrder.getBase2middle_unit_rate());
            } else if (goodsOrder.getOrder_units().equals("container_units")) {
                criteria *= Double.valueOf(goodsOrder.getConversion_number());
            }

            if (sum < criteria) {
                SnackbarUtils.withAnchor(mTvBtn, 0, 0, 0, SnackbarUtils.makeSnackbar(tip_layout, getContext().getString(R.string.qidingliang_nzs),
                    getContext().getResources().getColor(R.color.orange1), getContext().getResources().getColor(R.color.orange4))).show();
                return;
            }
        }

        // Submitting only starts the cart request; the dialog closes later, in onCartInfo.
        addToCart();
    }

    /**
     * Runs on the main thread when the cart helper posts its result. It scans this product's cart
     * entries and toasts the first non-empty error, leaving the dialog open; with no error the
     * collected maps go to the callback and the dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfo(EventCartInfo eventCartInfo) {
        Iterator<String> keys;
        String msg = null;
        Map<String, CartShowResult.CartShowBean> map =
            CartHelper.getCartShowMap(goodsOrder.getGoods_id());

        keys = map.keySet().iterator();

        while (keys.hasNext()) {
            CartShowResult.CartShowBean bean = map.get(keys.next());
            if (!StringUtil.isNullOrEmpty(bean.errorMsg)) {
                msg = bean.errorMsg;
                break;
            }
        }
        if (!StringUtil.isNullOrEmpty(msg)) {
            ToastUtils.show(msg);
        } else {
            callback.callBack(2, cartMaps);
            dismiss();
        }
    }

    /**
     * Unregisters from the EventBus so that a closed dialog no longer reacts to cart events.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBusUtils.unregister(this);
    }

    /**
     * Returns the unit entry whose units_type equals the option's current unit, or null when the
     * list is missing, empty or has no match.
     */
    private MultiUnitsBean findUnitsBean(NOptionsResult.NOptions item) {
        MultiUnitsBean multiUnitsBean = null;
        if (item != null && item.getUnits_list() != null && item.getUnits_list().size() != 0) {

            for (MultiUnitsBean bean : item.getUnits_list()) {
                if (bean.getUnits_type().equals(item.getUnits())) {
                    multiUnitsBean = bean;
                    break;
                }
            }

            return multiUnitsBean;
        }

        return null;
    }

    /**
     * Builds one CartRequest and one descriptive map for each option whose car_num is numeric,
     * across all keys; options with a non-numeric quantity are skipped. All requests go to the
     * cart helper in a single call.
     */
    private void addToCart() {

        cartMaps.clear();
        List<CartRequest> requestList = new ArrayList<>();
        for (String key : secondOptions.keySet()) {

            for (NOptionsResult.NOptions item : secondOptions.get(key)) {

                if (StringUtil.isNumeric(item.getCar_num())) {
                    MultiUnitsBean bean = findUnitsBean(item);

                    Map<String, String> map = new HashMap<>();
                    map.put("price_id", item.getPrice_id());
                    map.put("goods_id", goodsOrder.getGoods_id());
                    map.put("number", item.getCar_num());
                    map.put("units", item.getUnits());
                    map.put("options_id", item.getOptions_id());
                    // The unit-specific price and rate come from the matching unit entry, and are
                    // null when no entry matches.
                    map.put("offer_whole_price", bean == null ? null : bean.getWhole_price());

                    map.put("goods_name", goodsOrder.getGoods_name());
                    map.put("min_order", goodsOrder.getMin_order());
                    map.put("order_units", goodsOrder.getOrder_units());
                    map.put("base_units", goodsOrder.getBase_units());
                    map.put("middle_units", goodsOrder.getMiddle_units());
                    map.put("container_units", goodsOrder.getContainer_units());
                    map.put("goods_picture", goodsOrder.getGoods_picture());
                    map.put("price", item.getWhole_price());

                    map.put("cvsNumber", bean == null ? null : bean.getRate_number());
                    map.put("cart_price", item.getCart_price());

                    // The discount price is recorded only when the option has a numeric offer
                    // price.
                    if (StringUtil.isNumeric(item.getOffer_whole_price())) {
                        map.put("offer_price", bean == null ? null : bean.getDiscount_price());
                    }

                    // Display name: a leading space plus the option name. For a combined id such
                    // as "12,34", the first option with id "12" is looked up, and the first
                    // character of its name plus a space are appended.
                    StringBuilder options = new StringBuilder();
                    options.append(" ").append(item.getOptions_name());

                    if (item.getOptions_id().contains(",")) {
                        for (NOptionsResult.FirstOption firstOption : firstOptions) {
                            if (firstOption.getOptions_id().equals(item.getOptions_id().split(",")[0])) {
                                options.append(firstOption.getOptions_name(), 0, 1).append(" ", 0, 1);
                                break;
                            }
                        }
                    }

                    map.put("options_id", item.getOptions_id());
                    map.put("options_name", options.toString());
                    // "T" when the option has tiered prices, "F" when that list is null or empty.
                    map.put("hasStgPrice", item.getNumber_price() == null || item.getNumber_price().size() == 0 ? "F" : "T");
                    map.put("barcode", item.getOptions_barcode());
                    // If serialization fails, the stack trace is printed and the map simply has no
                    // stgPrice entry.
                    try {
                        map.put("stgPrice", StringUtil.serialize(item.getNumber_price()));// 阶梯报价
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    CartRequest request = CartRequest.getRequestInstance(goodsOrder.getGoods_id(), item.getPrice_id(), item.getCar_num(),
                        item.getUnits(), goodsOrder.getGoodsPromotion());
                    requestList.add(request);

                    cartMaps.add(map);
                }
            }
        }

        CartHelper.addToCart(getContext(), requestList);
    }

    /**
     * Clears entries left from an earlier showing and registers for cart events; this registration
     * is what lets onCartInfo receive the submit result.
     */
    @Override
    public void show() {
        super.show();
        cartMaps.clear();

        EventBusUtils.register(this);
    }

    /**
     * Converts an option's quantity and minimum into base units, applies the per-option minimum
     * and the stock limit, and returns the base-unit quantity counted toward the total. It writes
     * back to the option: when minOrderAll is off, a quantity under the minimum resets car_num to
     * "0", and a quantity over stock is cut to the available amount; both cases clear the not-OK
     * flag. A missing unit is treated as base units when choosing the rate.
     */
    private double calculateCartNum(NOptionsResult.NOptions options) {

        double cartNum = Double.valueOf(options.getCalculate_cart_num());
        double minOrder = Double.valueOf(options.getMin_order());

        double unitRate = 1;
        switch (StringUtil.isNullOrEmpty(options.getUnits()) ? "base_units" : options.getUnits()) {
            case "middle_units":
                unitRate = Double.valueOf(goodsOrder.getBase2middle_unit_rate());
                break;
            case "container_units":
                unitRate = Double.valueOf(goodsOrder.getConversion_number());
                break;
        }

        // Without a numeric available number, the stock limit is effectively unbounded.
        double availableNumber = 99999999;
        if (StringUtil.isNumeric(options.getAvailable_number()))
            availableNumber = Double.valueOf(options.getAvailable_number());

        // A quantity entered in a non-base unit is scaled by that unit's rate. For example, 3
        // middle units at a rate of 12 gives 36 base units.
        if (!"base_units".equals(options.getUnits())) {// 非基本单位
            cartNum *= unitRate;
        }

        // The minimum is expressed in the order unit. Example: min 2 in container units at
        // conversion 24 gives 48 base units.
        if (options.getOrder_units().equals("middle_units")) {
            minOrder *= Double.valueOf(goodsOrder.getBase2middle_unit_rate());
        } else if (options.getOrder_units().equals("container_units")) {
            minOrder *= Double.valueOf(goodsOrder.getConversion_number());
        }

        // The per-option minimum applies only when the minimum is not enforced over all options;
        // in that case the option's quantity is zeroed.
        if (cartNum < minOrder && !minOrderAll) {
            options.setNotOK(false);
            options.setCar_num("0");
        }

        // Stock is enforced only when the product does not ignore availability and
        // inventory_control is "N". Example: 50 available base units, and 5 containers at rate 12
        // gives 60, which is over stock, so car_num becomes 50/12 truncated to 4 and 50 is
        // returned.
        if (!goodsOrder.isIgnore_available() && goodsOrder.getInventory_control().equals("N")) {
            if (cartNum > availableNumber) {// 大于可用库存
                if (!"base_units".equals(options.getUnits())) {// 非基本单位
                    options.setCar_num((int) (Double.valueOf(options.getAvailable_number()) / unitRate) + "");// 可用数为基本单位
                } else {
                    options.setCar_num(options.getAvailable_number());
                }

                options.setNotOK(false);
                cartNum = availableNumber;
            }
        }

        return cartNum;
    }


    /**
     * Uses the active colors when no option in any key is flagged not OK, and grey colors
     * otherwise; the button stays enabled in both cases.
     */
    private void updateSubmitButton() {
        boolean available = true;

        for (String key : secondOptions.keySet()) {
            for (NOptionsResult.NOptions item : secondOptions.get(key)) {
                if (item.isNotOK()) {
                    available = false;
                    break;
                }
            }
        }

        if (available) {
            mTvBtn.setEnabled(true);
            mTvBtn.setBackgroundResource(R.color.new_logo_text_color);
            mTvBtn.setTextColor(Color.WHITE);
        } else {
            mTvBtn.setEnabled(true);
            mTvBtn.setBackgroundResource(R.color.bg_Gray_light);
            mTvBtn.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Adds a quantity delta to the badge of the selected tab. Example: badge "3" plus a delta of 2
     * shows 5, and a result of 0 hides the badge. Returns at once when no tab is selected or the
     * delta is zero.
     */
    private void updateCountView(double value) {
        if (selectedTag == null || value == 0d)
            return;

        // The tab row is the last child of the scroll view, the row added by initFirstOptionTabs;
        // tabs are matched by their options_id tag.
        LinearLayout tagGroup = (LinearLayout) scrollview.getChildAt(scrollview.getChildCount() - 1);
        RelativeLayout format = null;
        for (int i = 0; i < tagGroup.getChildCount(); i++) {
            View child = tagGroup.getChildAt(i);

            if (child instanceof RelativeLayout && child.getTag() != null
                && child.getTag().toString().equals(selectedTag)) {
                format = (RelativeLayout) child;
                break;
            }
        }

        if (format != null) {
            // Child 1 of a tab item is the count badge, matching selectTab's use of child 0 for
            // the title and child 2 for the underline.
            TextView countView = (TextView) format.getChildAt(1);
            if (StringUtil.isNumeric(countView.getText().toString())) {
                value += Double.valueOf(countView.getText().toString());
            }

            if (value != 0d) {
                countView.setVisibility(View.VISIBLE);

                countView.setText(CommonUtils.formatQuantityText(String.valueOf(value)));
            } else {
                countView.setVisibility(View.INVISIBLE);
                countView.setText(null);
            }
        }
    }

    /**
     * Builds the tab row with one item per first option, each spaced by a left margin, then
     * selects the first tab, which loads its option list. This is reached only when firstOptions
     * is non-empty, so the first tab exists.
     */
    private void initFirstOptionTabs() {
        LinearLayout layout = new LinearLayout(getContext());
        int height = (int) (getContext().getResources().getDimension(R.dimen.dimen_108_dip));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        layout.setBackgroundColor(Color.parseColor("#FBFBFB"));
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        float margin = getContext().getResources().getDimension(R.dimen.dimen_63_dip);

        for (NOptionsResult.FirstOption firstOption : firstOptions) {
            addTitleItem(layout, firstOption.getOptions_name(), firstOption.getOptions_num(), firstOption.getOptions_id(),
                margin, firstOption.getGoods_picture());
        }

        scrollview.addView(layout);
        selectTab(titleLayouts.get(0));
    }

    /**
     * Inflates one tab, tagged with the option id that is used for lookups. The badge shows the
     * initial count unless it is empty or "0". Tapping selects the tab and swaps the header image
     * to the option's picture, or to the placeholder when it has none.
     */
    private void addTitleItem(LinearLayout parentLayout, String title, String num, String tag, float margin,
                              String imageUrl) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.item_add_title_layout, parentLayout, false);
        TextView titleText = (TextView) item.findViewById(R.id.title);
        TextView countText = (TextView) item.findViewById(R.id.count);

        if (!StringUtil.isNullOrEmpty(num) && !num.equals("0")) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(num);
        } else {
            countText.setVisibility(View.INVISIBLE);
        }

        titleText.setText(title);
        item.setTag(tag);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab((RelativeLayout) view);

                if (StringUtil.isNullOrEmpty(imageUrl)) {
                    goodsImgV.setImageResource(R.drawable.invalid2);
                } else {
                    goodsImgV.setImageURI(Uri.parse(imageUrl));
                }
            }
        });

        parentLayout.addView(item);
        titleLayouts.add(item);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        lp.leftMargin = (int) margin;
        item.setLayoutParams(lp);
    }

    /**
     * Marks one tab selected with a visible underline and hides the other tabs' underlines, then
     * scrolls to it, loads its option list and records its tag.
     */
    private void selectTab(RelativeLayout tabItem) {

        for (RelativeLayout item : titleLayouts) {
            TextView underLine = (TextView) item.getChildAt(2);
            TextView title = (TextView) item.getChildAt(0);

            // Before layout the title width is 0, as on the first selection during onCreate, so
            // the underline falls back to the measured width of the text at 16sp.
            int width = (int) measureTextWidth(getContext(), title.getText().toString(), 16);

            if (tabItem == item) {
                item.setSelected(true);
                underLine.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams lp = underLine.getLayoutParams();
                lp.width = title.getWidth() == 0 ? width : title.getWidth();
                underLine.setLayoutParams(lp);

            } else {
                item.setSelected(false);
                underLine.setVisibility(View.INVISIBLE);
            }
        }

        scrollToTab(tabItem);
        refreshOptionList(tabItem.getTag().toString());

        selectedTag = tabItem.getTag().toString();
    }

    /**
     * Scrolls to a tab's right edge when that edge passes the screen width; otherwise scrolls to
     * one tab width left of the tab's start. The test uses the tab's location in the window, while
     * the scroll target uses its position in the row.
     */
    private void scrollToTab(RelativeLayout tabItem) {
        int windowWidth = AppUtils.screenWidth;
        int x = tabItem.getLeft() + tabItem.getWidth();
        int y = tabItem.getLeft();

        int[] vec2 = new int[2];
        tabItem.getLocationInWindow(vec2);

        if (vec2[0] + tabItem.getWidth() > windowWidth) {
            scrollview.smoothScrollTo(x, 0);
        } else if (vec2[0] - tabItem.getWidth() < windowWidth) {
            scrollview.smoothScrollTo(y - tabItem.getWidth(), 0);
        }
    }

    /**
     * 刷新option列表
     */
    private void refreshOptionList(String param) {
        // The new adapter receives the options list object, which is then refilled with this tab's
        // entries, so the adapter shows the new contents once it is set on the list view.
        adapter = new ClientNewAdd2SPCAdapter(options, goodsOrder, adapterListener);
        options.clear();
        options.addAll(secondOptions.get(param));
        listView.setAdapter(adapter);
    }

    /**
     * Converts a size in sp to pixels with the scaled density and returns the drawn width of the
     * string.
     */
    private float measureTextWidth(Context context, String str, int textSize) {
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        return mTextPaint.measureText(str);
    }

    /**
     * Builds tag chips from the product type and the new-type tags; with no tags the strip is
     * hidden. Chips are added only while the group is still empty, so a second call does not
     * duplicate them.
     */
    private void addTagViews(HorizontalScrollView layout, LinearLayout group, String pictureUrl, String goods_type,
                             List<GoodsItem.GoodsNewType> goods_new_type) {
        List<GoodsItem.GoodsNewType> goodsTagList = CommonUtils.buildGoodsTagList(pictureUrl, goods_type, goods_new_type);
        if (CollectionUtils.isEmpty(goodsTagList)) {
            layout.setVisibility(View.GONE);
            return;
        }
        if (group.getChildCount() == 0) {
            layout.setVisibility(View.VISIBLE);
            for (GoodsItem.GoodsNewType goodsNewType : goodsTagList) {
                TextView textView = new TextView(getContext());
                textView.setText(goodsNewType.getTags_name());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                if (StringUtil.isNullOrEmpty(goodsNewType.getTags_color())) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.new_logo_text_color));
                } else {
                    String tags_color = goodsNewType.getTags_color();
                    // Colors without a leading "#" get one, so that Color.parseColor can read
                    // them.
                    if (!tags_color.contains("#")) {
                        tags_color = "#" + tags_color;
                    }
                    textView.setTextColor(Color.parseColor(tags_color));
                }
                textView.setBackgroundResource(R.drawable.btn_rect_orange_round);
                textView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), getContext().getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                textView.setLayoutParams(layoutParams);
                group.addView(textView);
            }
        }
    }
}
