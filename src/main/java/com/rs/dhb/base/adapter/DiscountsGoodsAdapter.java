/*
 * Shows a RecyclerView list of discount goods and turns edits to each row's quantity and unit into
 * cart requests. Binding starts in the three-argument onBindViewHolder, which calls bindGoods.
 * bindGoods reads the item's cart quantity and unit from CartHelper, sets up the unit button and
 * attaches listeners to the quantity input. When the quantity or unit changes, checkQuantity
 * converts the amount to base units and tests it against the minimum order and the stock. A failed
 * check shows a tip in the row; otherwise a CartRequest goes to the OnBackListener. A `numbers`
 * map shared by these steps holds the last quantity per row, so an unchanged value sends no
 * request. An optional last row acts as a back-to-top footer.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import data.dhb.CartHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is a Holder; the footer row uses the same Holder class but has no bound views.
 */
public class DiscountsGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as passed, without a copy, and rows read from it by layout
     * position.
     */
    private List<GoodsItem> goods;
    /**
     * Used only to build the cart key in bindInputNumber.
     */
    private String promotionType;

    // cart action type
    public static final int ACTION_DETAIL = 100;
    /**
     * Action codes passed as the first argument of callback.onBack: a cart change sends the
     * CartRequest and the input view, a goods click sends the row position, goods name and image
     * view.
     */
    public static final int ACTION_CART_CHANGE = 200;
    public static final int ACTION_GOODS_CLICK = 300;

    /**
     * Last quantity text seen for each layout position; the value-changed listener compares
     * against it to drop repeated values.
     */
    private Map<Integer, String> numbers = new HashMap<>();

    // view type
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * VIEW_TYPE_FOOTER is returned only for the last position, and only when both showFooter and
     * showBackTop are set.
     */
    public static final int VIEW_TYPE_FOOTER = 2;

    // 提示 or 备注
    public static final int TIP_NONE = 0;
    /**
     * TIP_NONE (0) is what checkQuantity returns when the quantity passes both checks.
     */
    public static final int TIP_MIN_ORDER = 1;
    public static final int TIP_STOCK_SHORT = 2;

    // 检查库存
    public static final int CHECK_MIN_ORDER = 1;
    /**
     * These are the codes checkQuantity returns for a failed check, and applyQuantityTip maps each
     * one to a tip text.
     */
    public static final int CHECK_STOCK = 2;

    /**
     * Receives cart changes and goods clicks; every call checks for null, so the adapter works
     * without a listener.
     */
    private GoodsListBigImgAdapter.OnBackListener callback;
    private BackTopListener backTopListener;
    /**
     * Captured in onCreateViewHolder, so createFooterView can only run after the first view holder
     * has been created.
     */
    private Context context;
    private boolean showFooter = false;
    private boolean showBackTop = false;
    /**
     * The Holder constructor compares against this view to skip ButterKnife binding.
     */
    private View footerView;

    public DiscountsGoodsAdapter(List<GoodsItem> goods, String promotionType) {
        this.goods = goods;
        this.promotionType = promotionType;
    }

    public void setShowBackTop(boolean b) {
        this.showBackTop = b;
    }

    public boolean isShowBackTop() {
        return showBackTop;
    }

    public void setShowFooter(boolean b) {
        this.showFooter = b;
    }

    public void setOnGoodsActionListener(GoodsListBigImgAdapter.OnBackListener callback) {
        this.callback = callback;
    }

    public void setBackTopListener(BackTopListener l) {
        this.backTopListener = l;
    }

    private void putNumber(int pos, String number) {
        numbers.put(pos, number);
    }

    /**
     * Builds the footer with full width and centred gravity; its back_top button forwards to
     * backTopListener if one is set.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footer.setLayoutParams(params);
        footer.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backTopListener != null)
                    backTopListener.backTop();
            }
        });
        return footer;
    }

    @Override
    public int getItemCount() {
        // The footer slot is counted only when both flags are true, which keeps the count
        // consistent with getItemViewType.
        if (showFooter && showBackTop) {
            return goods.size() + 1;
        }
        return goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for createFooterView and the later inflations.
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == VIEW_TYPE_FOOTER) {
            view = createFooterView();
            // footerView must be set before the Holder is built, because the Holder constructor
            // checks it to skip view binding.
            footerView = view;
            holder = new Holder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_discounts_gds_list, null);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter) {
            // With both flags set, the last index (goods.size()) is the footer; with showFooter
            // alone, the last row stays a normal item.
            if (position == getItemCount() - 1) {
                if (showBackTop) {
                    return VIEW_TYPE_FOOTER;
                }
                return VIEW_TYPE_ITEM;
            }
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The footer holder has no bound fields, so it must not reach bindGoods.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) return;
        // Reads the item at the holder's layout position rather than at the position argument.
        final GoodsItem item = goods.get(holder.getLayoutPosition());
        final Holder qHolder = (Holder) holder;
        bindGoods(item, qHolder);

        // The position sent with the click comes from the title's tag, which bindGoods sets to the
        // layout position.
        qHolder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onBack(ACTION_GOODS_CLICK, (Integer) qHolder.titleV.getTag(),
                            item.getGoods_name(), qHolder.imgV);
            }
        });
        qHolder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onBack(ACTION_GOODS_CLICK, (Integer) qHolder.titleV.getTag(),
                            item.getGoods_name(), qHolder.imgV);
            }
        });
    }

    /**
     * Left empty because all binding happens in the payloads overload, which RecyclerView calls
     * first.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Shows the quantity from the cart entry under the "full_discounts" key built from the price
     * id and promotionType, falling back to the item's own number; a non-numeric value shows "0".
     */
    private void bindInputNumber(Holder holder, GoodsItem item) {
        CartShowResult.CartShowBean bean = CartHelper.findCartShowBean(item.getGoods_id(),
                CartHelper.makeCartKey(item.getPrice_id(), promotionType,
                        "full_discounts"));
        String num = item.getNumber();
        if (bean != null) {
            num = bean.quantity;
        }
        if (StringUtil.isNumeric(num)) {
            holder.inputV.setNum(CommonUtils.formatQuantity(num));
        } else {
            holder.inputV.setNum("0");
        }
    }

    /**
     * When isInput is set, puts rate into the input box, switches the unit button to orderUnit,
     * and records rate in `numbers` for the holder's row. A null orderUnit leaves the unit and
     * price as they are.
     */
    public void updateUnitAndNumber(boolean isSingle, boolean isInput, Holder holder,
                                    int position, String num, double rate, String orderUnit) {
        int lp = holder.getLayoutPosition();

        if (isInput) {
            // The box is updated when it holds a different number or is visible, so a hidden box
            // holding the same value is left alone.
            if (StringUtil.isNumeric(holder.inputV.getNum())
                    && Double.valueOf(holder.inputV.getNum()) != rate) { // 输入框中的数字发生变化
                holder.inputV.setNum(String.valueOf(rate));
            } else if (holder.inputV.getVisibility() == View.VISIBLE) {
                holder.inputV.setNum(String.valueOf(rate));
            }

            // An orderUnit other than the three known types leaves the button unchanged but is
            // still stored on the item, and the price is then rebound.
            if (orderUnit != null) {
                GoodsItem goodsItem = goods.get(lp);
                if (orderUnit.equals("base_units")) {
                    holder.unitsChangeBtn.setText(goodsItem.getBase_units());
                    holder.unitsChangeBtn.setTag("base_units");
                } else if (orderUnit.equals("container_units")) {
                    holder.unitsChangeBtn.setText(goodsItem.getContainer_units());
                    holder.unitsChangeBtn.setTag("container_units");
                } else if (orderUnit.equals("middle_units")) {
                    holder.unitsChangeBtn.setText(goodsItem.getMiddle_units());
                    holder.unitsChangeBtn.setTag("middle_units");
                }
                goodsItem.setUnits(orderUnit);
                bindPriceAndOptions(holder, goodsItem);
            }
            // Recording the new value stops the value-changed listener from sending it again as a
            // cart change.
            putNumber(lp, String.valueOf(rate));
        }
    }

    /**
     * Price lookup goes from the current unit entry to the order unit entry, then to the item's
     * whole price. The "/unit" label changes only when a unit entry is found.
     */
    private void bindPriceAndOptions(Holder holder, GoodsItem item) {
        // 绑定价格和规格
        if (StringUtil.isNullOrEmpty(item.getOptions_name_value())) {
            holder.optionNameV.setVisibility(View.GONE);
        } else {
            holder.optionNameV.setVisibility(View.VISIBLE);
            holder.optionNameV.setText(item.getOptions_name_value());
        }

        // Example: the current unit is "middle_units" but no list entry has that type, so the
        // order unit's price is shown.
        MultiUnitsBean bean = findCurrentUnitBean(item);
        if (bean == null) {
            bean = findOrderUnitBean(item);
        }

        if (bean != null) {
            String unitName = bean.getUnits_name();
            holder.unitV.setText("/" + unitName);
            holder.priceV.setText(bean.getWhole_price());
        } else {
            holder.priceV.setText(item.getWhole_price());
        }
    }

    /**
     * Returns the first units_list entry whose type equals the item's order unit, or null if the
     * list is null, empty or has no match.
     */
    private MultiUnitsBean findOrderUnitBean(GoodsItem item) {
        MultiUnitsBean bean = null;
        if (item != null && item.getUnits_list() != null
                && item.getUnits_list().size() != 0) {
            for (MultiUnitsBean unitBean : item.getUnits_list()) {
                if (unitBean.getUnits_type().equals(item.getOrder_units())) {
                    bean = unitBean;
                    break;
                }
            }
            return bean;
        } else {
            return null;
        }
    }

    /**
     * Same search as findOrderUnitBean, matched against the item's current unit instead.
     */
    private MultiUnitsBean findCurrentUnitBean(GoodsItem item) {
        MultiUnitsBean bean = null;
        if (item != null && item.getUnits_list() != null
                && item.getUnits_list().size() != 0) {
            for (MultiUnitsBean unitBean : item.getUnits_list()) {
                if (unitBean.getUnits_type().equals(item.getUnits())) {
                    bean = unitBean;
                    break;
                }
            }
            return bean;
        } else {
            return null;
        }
    }

    // 绑定商品
    @SuppressLint("SetTextI18n")
    private void bindGoods(final GoodsItem item, final Holder holder) {

        // Fills a row and wires its listeners, and rebinding replaces the previous listeners. The
        // cart entry overwrites the item's number and unit, so the view reflects the cart rather
        // than the list data.
        MultiUnitsBean curUnitBean = findCurrentUnitBean(item);
        if (item.getGoods_picture() != null)
            holder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        // The position captured here is used by every listener set below, both as the `numbers`
        // key and as the callback position.
        final int position = holder.getLayoutPosition();
        holder.titleV.setTag(position);
        //标题
        String title = item.getGoods_name();
        // A translation value of "2" adds the R.drawable.ys icon to the title; -1 means no icon.
        int resId = "2".equals(item.getTranslation()) ? R.drawable.ys : -1;
        CommonUtils.setTextWithIcon(holder.titleV, title, resId);

        //绑定价格及规格
        bindPriceAndOptions(holder, item);

        //绑定输入框
        if (item.getIs_out_of_stock().equals("true")) {
            holder.inputV.setVisibility(View.GONE);
        } else {
            holder.inputV.setVisibility(View.VISIBLE);
        }


        // This lookup uses the item's own promotion key; bindInputNumber later uses the
        // promotionType key to fill the input box.
        String cartKey = CartHelper.buildCartKeyFor(item.getPrice_id(), item.getGoodsPromotion());
        CartShowResult.CartShowBean bean = CartHelper.findCartShowBean(item.getGoods_id(), cartKey);
        if (bean != null) {
            item.setNumber(bean.quantity);
            item.setUnits(bean.units);
        } else {
            item.setNumber("0");
            item.setUnits(item.getOrder_units());
        }
        //绑定单位
        holder.unitsChangeBtn.setVisibility(View.VISIBLE);
        // Unit resolution: use the item's unit if set, else its order unit; anything other than
        // container or middle means base.
        String curUnitInfo = "base_units";
        String curUnitName = item.getBase_units();
        holder.unitsChangeBtn.setUnitsData(item.getUnits_list(), item.getBase_units());
        if (!StringUtil.isNullOrEmpty(item.getUnits())) {
            if ("container_units".equals(item.getUnits())) {
                curUnitInfo = "container_units";
                curUnitName = item.getContainer_units();
            } else if ("middle_units".equals(item.getUnits())) {
                curUnitInfo = "middle_units";
                curUnitName = item.getMiddle_units();
            }
        } else {
            if ("container_units".equals(item.getOrder_units())) {
                curUnitInfo = "container_units";
                curUnitName = item.getContainer_units();
            } else if ("middle_units".equals(item.getOrder_units())) {
                curUnitInfo = "middle_units";
                curUnitName = item.getMiddle_units();
            }
        }

        holder.unitsChangeBtn.setText(curUnitName);
        holder.unitsChangeBtn.setTag(curUnitInfo);
        // Switching is offered only when the base and container names differ and either the units
        // list has more than one entry or, with no list, a container unit exists and is not the
        // order unit.
        if (!item.getBase_units().equals(item.getContainer_units()) &&
                (item.getUnits_list() != null ?
                        item.getUnits_list().size() > 1 :
                        (!StringUtil.isNullOrEmpty(item.getContainer_units()) && !item.getOrder_units().equals("container_units")))) {
            holder.unitsChangeBtn.setButtonImages(R.drawable.btn_rect_orange_round, R.drawable.orange_arrow_down);
            holder.unitsChangeBtn.setChangeListener(new MultiUnitButton.OnUnitChangeListener() {
                @Override
                public void onUnitChange(MultiUnitButton button, String unit) {
                    // An unknown unit string leaves the button and item unchanged, but the
                    // quantity is still re-sent below.
                    switch (unit) {
                        case "base_units":
                            button.setText(item.getBase_units());
                            button.setTag("base_units");
                            item.setUnits("base_units");
                            break;
                        case "container_units":
                            button.setText(item.getContainer_units());
                            button.setTag("container_units");
                            item.setUnits("container_units");
                            break;
                        case "middle_units":
                            button.setText(item.getMiddle_units());
                            button.setTag("middle_units");
                            item.setUnits("middle_units");
                            break;
                    }

                    String num = holder.inputV.getNum();
                    if (callback != null && StringUtil.isNumeric(num)) {
                        // For double-sell items switched back to their order unit, the quantity is
                        // reduced by NumberUtil.mod of the quantity and min_order. If that is the
                        // remainder, 7 with a minimum of 3 becomes 6.0.
                        if ("1".equals(item.getIs_double_sell()) &&
                                item.getOrder_units().equals(unit)) {
                            double newNum = NumberUtil.mod(NumberUtil.toDouble(num).doubleValue(), NumberUtil.toDouble(item.getMin_order()).doubleValue());
                            if (newNum != 0) {
                                num = String.valueOf(NumberUtil.toDouble(num).doubleValue() - newNum);

                            }
                        }

                        if (callback != null) {
                            CartRequest request = buildCartRequest(holder, item, num);
                            if (request != null) {
                                callback.onBack(ACTION_CART_CHANGE, position, request, holder.inputV);
                            }
                        }
                    }
                    // The price is rebound even when no request was sent, so it always matches the
                    // new unit.
                    bindPriceAndOptions(holder, item);
                }
            });
        } else {
            // A gray button means a single unit; it is hidden only when that unit is the base
            // unit.
            holder.unitsChangeBtn.setButtonImages(R.drawable.btn_rect_gray_round, R.drawable.arrow_d_gray);
            if (item.getOrder_units().equals("base_units")) {
                holder.unitsChangeBtn.setVisibility(View.GONE);
            }
        }

        // Seeds the baseline so the first value-changed event with the same quantity sends no
        // request.
        numbers.put(position, item.getNumber());


        //绑定购物车

        holder.inputV.setTag(position);
        bindInputNumber(holder, item);
        // The edit item is built only when the input asks for it, so it reads the unit button and
        // number at that moment.
        holder.inputV.setLoadCallback(new SingleInputView.LoadCallback() {
            @Override
            public void onLoad() {
                SimpleEditItem simpleEditItem = buildEditItem(item, holder);
                holder.inputV.putItem(simpleEditItem);
            }
        });
        holder.inputV.setValueChanged(new SingleInputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String text) {
                // A missing or empty baseline and empty text both count as "0", so clearing a box
                // that showed 0 does nothing.
                if (StringUtil.isNullOrEmpty(numbers.get(position))) {
                    numbers.put(position, "0");
                }
                if (StringUtil.isNullOrEmpty(text)) {
                    text = "0";
                }

                // Values are compared numerically, so "2" and "2.0" count as equal and send no
                // request.
                if (Double.valueOf(numbers.get(position)).doubleValue() == Double.valueOf(text).doubleValue()) return;
                numbers.put(position, text);
                if (callback != null) {
                    CartRequest request = buildCartRequest(holder, item, text);
                    if (request != null) {
                        callback.onBack(ACTION_CART_CHANGE, position, request, holder.inputV);
                    }
                }
            }
        });

        // The stock text gets the "库存" prefix only when the server value does not already contain
        // it.
        String stockStr = "";
        if (!StringUtil.isNullOrEmpty(item.getAvailable_number())) {
            if (item.getAvailable_number().contains("库存")) {
                stockStr = item.getAvailable_number();
            } else {
                stockStr = "库存" + item.getAvailable_number();
            }
        }

        // The minimum-order text appears only when an entry for the order unit exists and has a
        // name.
        String minOrderStr = "";
        MultiUnitsBean minOrderBean = findOrderUnitBean(item);
        if (minOrderBean != null && minOrderBean.getUnits_name() != null) {
            String minOrderUnitStr = minOrderBean.getUnits_name();
            minOrderStr = item.getMin_order() + minOrderUnitStr + "起订";
        }

        String limitOrder = "";
        if (NumberUtil.toDouble(item.getLimit_order()) != 0) {
            limitOrder = "限购" + item.getLimit_order() + item.getUnitName(item.getLimit_units());
        }

        checkQuantity(item, numbers.get(position), holder.unitsChangeBtn.getTag().toString());
        // Any tip set earlier in this bind is replaced by the minimum-order and stock summary.
        holder.tipsText.setText(minOrderStr + " | " + stockStr);
    }

    /**
     * Returns true for either failed check, which blocks the request. Otherwise it shows the cart
     * entry's errorMsg if there is one and leaves the text unchanged if not.
     */
    private boolean applyQuantityTip(GoodsItem item, int quantityTip, Holder holder) {
        if (quantityTip == CHECK_MIN_ORDER) {
            holder.tipsText.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            return true;
        } else if (quantityTip == CHECK_STOCK) {
            holder.tipsText.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            return true;
        } else {
            CartShowResult.CartShowBean showBean = CartHelper.findCartShowBean(item.getGoods_id(),
                    CartHelper.buildCartKeyFor(item.getPrice_id(), item.getGoodsPromotion()));
            if (showBean != null && !StringUtil.isNullOrEmpty(showBean.errorMsg)) {
                holder.tipsText.setText(showBean.errorMsg);
            }
        }
        return false;
    }

    /**
     * The unit comes from the button tag, which bindGoods always sets, so getTag() is non-null for
     * bound rows.
     */
    private CartRequest buildCartRequest(Holder holder, GoodsItem item, String number) {
        String tag = holder.unitsChangeBtn.getTag().toString();
        boolean b = applyQuantityTip(item, checkQuantity(item, number, tag), holder);
        if (b) return null;
        return CartRequest.getRequestInstance(item.getGoods_id(), item.getPrice_id(),
                number, tag, item.getGoodsPromotion());
    }

    /**
     * Collects the limits and labels for the input editor. maxStock defaults to 99999999 and
     * becomes the item's stock when inventory_control is "N". limitNumber always equals maxStock.
     */
    private SimpleEditItem buildEditItem(GoodsItem item, Holder holder) {

        MultiUnitsBean bean = findCurrentUnitBean(item);
        double limitNumber;
        double maxStock = 99999999;
        double minOrder;
        if ("N".equals(item.getInventory_control())) {
            maxStock = Double.valueOf(item.getStock());
        } else if ("Y".equals(item.getInventory_control())) {

        }
        // A non-numeric minimum order falls back to 1.
        minOrder = StringUtil.isNumeric(item.getMin_order()) ? Double.valueOf(item.getMin_order()) : 1;

        limitNumber = maxStock;

        String chosenUnit;
        String chosenUnitName;
        // A hidden unit button means base units, whatever its tag says.
        if (holder.unitsChangeBtn.isShown()) {
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            chosenUnitName = holder.unitsChangeBtn.getText().toString();
        } else {
            chosenUnit = "base_units";
            chosenUnitName = item.getBase_units();
        }

        String baseUnit = item.getBase_units();
        String orderUnit = item.getOrder_units();

        // baseUnit is reused here as the order unit's name for the info text; editItem.baseUnit
        // still takes the real base unit.
        switch (orderUnit) {
            case "base_units":
                baseUnit = item.getBase_units();
                break;
            case "container_units":
                baseUnit = item.getContainer_units();
                break;
            case "middle_units":
                baseUnit = item.getMiddle_units();
                break;
        }
        String info = item.getMin_order() + baseUnit + (("1".equals(item.getIs_double_sell())) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
        String unitInfo = "";
        // Adds a conversion line such as "1 box=12 pcs" only for non-base units with a list entry.
        if (bean != null && !"base_units".equals(bean.getUnits_type())) {
            unitInfo = "1" + bean.getUnits_name() + "=" + bean.getRate_number() + item.getBase_units();
            info += ("        " + unitInfo);
        }
        if (!StringUtil.isNullOrEmpty(item.getAvailable_number()))
            info += (AppUtils.appContext.getString(R.string._rwh) + item.getAvailable_number());
        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = maxStock;
        editItem.minOrder = minOrder;
        editItem.limitNumber = limitNumber;
        // Uses the current unit's rate when found, else the item's conversion_number, which must
        // parse as a double.
        editItem.cvsNumber = Double.valueOf(bean == null ? item.getConversion_number() : bean.getRate_number());
        editItem.orderUnit = item.getOrder_units();
        editItem.chosenUnit = chosenUnit;
        editItem.baseUnit = item.getBase_units();
        editItem.info = info;
        editItem.inputNumber = holder.inputV.getNum();
        editItem.unit = chosenUnitName;
        editItem.is_double_sell = item.getIs_double_sell();
        editItem.goodsId = item.getGoods_id();
        editItem.priceId = item.getPrice_id();

        return editItem;
    }

    /**
     * Both sides of each test are in base units. min_order and stock must parse as numbers,
     * because Double.valueOf throws otherwise.
     */
    private int checkQuantity(GoodsItem item, String number, String unitFlag) {
        double minOrder = Double.valueOf(item.getMin_order());
        double stock = Double.valueOf(item.getStock());
        MultiUnitsBean bean = findCurrentUnitBean(item);

        // Rate for the entered unit: the current unit entry's rate, else conversion_number for a
        // non-base flag, else 1.
        double rate = 1;
        if (bean != null) {
            rate = Double.valueOf(bean.getRate_number());
        } else {
            if (!unitFlag.equals("base_units")) {
                rate = Double.valueOf(item.getConversion_number());
            }
        }

        // Example: min_order 2 in container units with conversion_number 12 gives a minimum of 24;
        // 1 container at rate 12 is 12 < 24, so CHECK_MIN_ORDER.
        if (item.getOrder_units().equals("middle_units")) {
            minOrder = minOrder * Double.valueOf(item.getBase2middle_unit_rate());
        } else if (item.getOrder_units().equals("container_units")) {
            minOrder = minOrder * Double.valueOf(item.getConversion_number());
        }

        com.orhanobut.logger.Logger.t("tips").d("num:" + number + ",min:" + minOrder + ",stock:" + stock);
        // A zero quantity never fails the minimum, so a row can always be set back to 0.
        if (NumberUtil.toDouble(number) != 0 &&
                NumberUtil.toDouble(number) * rate < minOrder) {
            return CHECK_MIN_ORDER;
        }

        // Exceeding stock counts only when inventory_control is "N"; any other value allows it.
        if (NumberUtil.toDouble(number) * rate > stock) {
            if (item.getInventory_control().equals("N")) {
                return CHECK_STOCK;
            }
        }

        return TIP_NONE;
    }

    /**
     * ButterKnife fills these fields in the constructor; they stay null for the footer holder.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.price)
        TextView priceV;
        @BindView(R.id.unit)
        TextView unitV;
        @BindView(R.id.input)
        SingleInputView inputV;
        @BindView(R.id.option_text)
        TextView optionNameV;
        @BindView(R.id.line_relative_rv1)
        TextView lineRelation1;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.tips_text)
        TextView tipsText;

        public Holder(View itemView) {
            super(itemView);
            // The footer view is skipped, so this check relies on footerView being set before the
            // footer Holder is built.
            if (itemView == footerView) return;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called when the footer's back_top view is clicked.
     */
    public interface BackTopListener {
        void backTop();
    }
}
