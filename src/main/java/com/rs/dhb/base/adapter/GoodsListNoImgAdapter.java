/*
 * Fills goods rows without images in a RecyclerView: name, tags, promotion line and unit price,
 * then either a cart button (multi_id other than "0") or a quantity input with a unit switcher.
 * onCreateViewHolder stores the parent's context, which createFooterView and bindTags use later.
 * Binding reads cart state from data.dhb.CartHelper and writes number and units back into the
 * GoodsItem. Edits pass through buildCartRequest, which validates with checkQuantity, shows tips
 * and forwards to bigImgListener. numberMap keeps the last quantity per layout position, so input
 * callbacks that repeat that value are dropped.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListNoImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes passed as the first argument of bigImgListener.onBack: cart tap, quantity
     * change and title tap.
     */
    private static final int CART_CLICK_TYPE = 100;
    private static final int NUM_CHANGE_TYPE = 200;
    private static final int TITLE_CLICK_TYPE = 300;
    /**
     * Receives every row action; smImgListener only gets the footer's back-to-top tap.
     */
    private GoodsListBigImgAdapter.OnBackListener bigImgListener;
    private GoodsListSmImgAdapter.OnBackTopListener smImgListener;
    /**
     * Set in onCreateViewHolder and null until then; createFooterView and bindTags read it.
     */
    private Context context;

    private List<GoodsItem> items;
    //备份购物车数量,
    private Map<Integer, String> numberMap = new HashMap<>();
    /**
     * Tag lists cached by adapter position; bindTags rebuilds an entry only while the tag group's
     * view tag is null.
     */
    private Map<Integer, List<GoodsItem.GoodsNewType>> tagsMap = new HashMap<>();
    private boolean hasMore = false;
    private boolean footerEnabled;
    View footerView;

    private static final int TYPE_UNUSED_ZERO = 0;
    /**
     * getItemViewType returns only TYPE_NORMAL_ITEM or TYPE_UNUSED_TWO, the latter marking the
     * footer row.
     */
    private static final int TYPE_NORMAL_ITEM = 1;
    private static final int TYPE_UNUSED_TWO = 2;
    /**
     * Results of checkQuantity; 0 means the quantity passed both checks.
     */
    private static final int ERROR_MIN_ORDER = 1;
    private static final int ERROR_STOCK_SHORT = 2;

    /**
     * The list is stored by reference, so changes the caller makes show up on the next bind.
     */
    public GoodsListNoImgAdapter(List<GoodsItem> items) {
        super();
        this.items = items;
    }

    public void setHasMore(boolean more) {
        this.hasMore = more;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setBigImgListener(GoodsListBigImgAdapter.OnBackListener bigImgListener) {
        this.bigImgListener = bigImgListener;
    }

    public void setSmImgListener(GoodsListSmImgAdapter.OnBackTopListener smImgListener) {
        this.smImgListener = smImgListener;
    }

    /**
     * Replaces the quantity baseline for a position, so a following onChanged with the same value
     * sends nothing.
     */
    public void putNumber(int position, String num) {
        numberMap.put(position, num);
    }

    /**
     * The footer is inflated without a parent, so its layout params are set here. Its back_top tap
     * goes to smImgListener when one is set.
     */
    View createFooterView() {
        View v = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        v.setLayoutParams(params);
        v.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smImgListener != null) smImgListener.onBackTop();
            }
        });

        return v;
    }

    @Override
    public int getItemCount() {
        // The footer slot counts only when both flags are set; for example, 20 items with both
        // true gives 21.
        if (footerEnabled && hasMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // The payload variant skips the footer type and otherwise ignores payloads and rebinds the
        // whole row.
        if (getItemViewType(position) == TYPE_UNUSED_TWO) {
            return;
        }
        GoodsItem bean = items.get(viewHolder.getLayoutPosition());
        GoodsListNoImgAdapter.Holder holder = (GoodsListNoImgAdapter.Holder) viewHolder;
        onBindViewHolder(viewHolder, position);
    }

    /**
     * optimization picks the cart-button display (true) or the input display (false).
     * actualOperation picks the source: the double `number` when true, the sumCartQuantity string
     * when false. In cart mode a quantity above 999 shows "999+", and zero or non-numeric text
     * shows an empty button on the plain background. For example, sumCartQuantity "1200" gives
     * "999+" on the numbered background.
     */
    public void bindCartState(boolean optimization, boolean actualOperation, Holder holder, int position, String sumCartQuantity, double number, String type) {
        if (optimization){
            if (actualOperation){
                if (number == 0){
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }else {
                    if (number>999){
                        holder.cartBtn.setText("999+");
                    }else {
                        holder.cartBtn.setText(CommonUtils.formatQuantity(String.valueOf(number)));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            }else {
                if (StringUtil.isNumeric(sumCartQuantity) && Double.valueOf(sumCartQuantity)!=0){
                    if (Double.valueOf(sumCartQuantity)>999){
                        holder.cartBtn.setText("999+");
                    }else {
                        holder.cartBtn.setText(CommonUtils.formatQuantity(sumCartQuantity));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }else {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }
            }
        }else {
            if (actualOperation){
                // The input is rewritten when its numeric value differs from `number`, or whenever
                // it is visible. A hidden input holding non-numeric text keeps its text.
                if (StringUtil.isNumeric(holder.inputV.getNum()) && Double.valueOf(holder.inputV.getNum())!=number){
                    holder.inputV.setNum(String.valueOf(number));
                }else if (holder.inputV.getVisibility()==View.VISIBLE){
                    holder.inputV.setNum(String.valueOf(number));
                }

                // A unit type other than null updates the switcher's text and tag, stores the unit
                // on the item and reprices it. Types other than the three known ones only set the
                // item's units.
                if (type!=null){
                    GoodsItem item = items.get(position);
                    if (type.equals("base_units")){
                        holder.unitsChangeBtn.setText(item.getBase_units());
                        holder.unitsChangeBtn.setTag("base_units");
                    }else if (type.equals("container_units")){
                        holder.unitsChangeBtn.setText(item.getContainer_units());
                        holder.unitsChangeBtn.setTag("container_units");
                    }else if (type.equals("middle_units")){
                        holder.unitsChangeBtn.setText(item.getMiddle_units());
                        holder.unitsChangeBtn.setTag("middle_units");
                    }
                    item.setUnits(type);
                    bindPrice(holder.wholePriceBV,holder.unitsV,item);
                }
            }
        }
        // Keeps numberMap in step with the real cart quantity, so the next identical input change
        // is ignored.
        if (actualOperation){
            putNumber(position, String.valueOf(number));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The item comes from the holder's layout position, not the position argument. Views are
        // tagged with that same layout position, so click handlers can report it.
        final GoodsItem goods = items.get(viewHolder.getLayoutPosition());
        final Holder holder = (Holder) viewHolder;
        MultiUnitsBean unitsBean = findCurrentUnitBean(goods);
        com.orhanobut.logger.Logger.d("" + viewHolder.getLayoutPosition());
        final int layoutPosition = holder.getLayoutPosition();
        holder.titleV.setTag(layoutPosition);
        holder.titleV.setText(goods.getGoods_name());
        // bindTags is keyed by the adapter position, not by layoutPosition.
        bindTags(position, holder.tagLayout, holder.tagGroup, goods.getPromotion_type(), goods.getGoods_type(), goods.getGoods_new_type());
        if (goods.getCollaborator() != null && goods.getCollaborator().getCollaborator_name() != null) {
            holder.storeNameV.setText(goods.getCollaborator().getCollaborator_name());
            holder.storeNameV.setVisibility(View.VISIBLE);
        } else {
            holder.storeNameV.setVisibility(View.GONE);
        }
        // A discount above 0 on the current unit shows the saving text. Otherwise, in base units,
        // the discount of the last units_list entry is checked instead. A non-null unitsBean
        // implies units_list is non-empty, so reading its last entry is in range.
        if (unitsBean != null && StringUtil.isNumeric(unitsBean.getDiscount_price()) && NumberUtil.toDouble(unitsBean.getDiscount_price()) > 0) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unitsBean.getDiscount_price());
        } else if (unitsBean != null && "base_units".equals(goods.getUnits())) {
            MultiUnitsBean bigUnitsBean = goods.getUnits_list().get(goods.getUnits_list().size() - 1);
            if (StringUtil.isNumeric(bigUnitsBean.getDiscount_price()) && NumberUtil.toDouble(bigUnitsBean.getDiscount_price()) > 0) {
                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + bigUnitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + bigUnitsBean.getDiscount_price());
            } else {
                holder.TvFullPromotion.setVisibility(View.GONE);
            }
        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }

        bindPrice(holder.wholePriceBV, holder.unitsV, goods);
        //多规格
        if (!"0".equals(goods.getMulti_id())) {
            bindCartState(true, false, holder, position, data.dhb.CartHelper.sumCartQuantity(goods.getGoods_id()), 0, null);
            // is_out_of_stock is compared as the string "true". A match hides the cart button and
            // input and shows inventory_control_name instead.
            if (goods.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(goods.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }
            // The click reads the position back from this tag rather than capturing it.
            holder.cartBtn.setTag(layoutPosition);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bigImgListener != null)
                        bigImgListener.onBack(CART_CLICK_TYPE, (Integer) view.getTag(), goods.getGoods_id(), null);
                }
            });

        } else {            //下单数字输入   有库存限制
            // Input mode: stock text shows only when available_number is non-empty.
            if (StringUtil.isNullOrEmpty(goods.getAvailable_number())) {
                holder.stockV.setVisibility(View.GONE);
            } else {
                holder.stockV.setVisibility(View.VISIBLE);
                holder.stockV.setText(AppUtils.appContext.getString(R.string.kucun_ih8) + goods.getAvailable_number());
            }
            if (goods.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(goods.getInventory_control_name());
            } else {

                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }
            // The cart entry, keyed by price id and promotion, overrides the item's number and
            // unit; without one the number resets to "0" and an unset unit to the order unit.
            CartShowResult.CartShowBean cartShowBean = data.dhb.CartHelper.findCartShowBean(goods.getGoods_id(), data.dhb.CartHelper.buildCartKeyFor(goods.getPrice_id(), goods.getGoodsPromotion()));
            if (cartShowBean != null) {
                goods.setNumber(cartShowBean.quantity);
                goods.setUnits(cartShowBean.units);
            } else {
                goods.setNumber("0");
                if (StringUtil.isNullOrEmpty(goods.getUnits())) {
                    goods.setUnits(goods.getOrder_units());
                }
            }
            // Repriced because the cart entry may have changed the item's units.
            bindPrice(holder.wholePriceBV, holder.unitsV, goods);
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            // Starts at base units, then follows the item's units. buildCartRequest, buildEditItem
            // and checkQuantity read this tag as the chosen unit.
            holder.unitsChangeBtn.setTag("base_units");
            holder.unitsChangeBtn.setText(goods.getBase_units());
            holder.unitsChangeBtn.setUnitsOptions(goods.getUnits_list(), goods.getBase_units());
            if ("container_units".equals(goods.getUnits())) {
                holder.unitsChangeBtn.setText(goods.getContainer_units());
                holder.unitsChangeBtn.setTag("container_units");
            } else if ("middle_units".equals(goods.getUnits())) {
                holder.unitsChangeBtn.setText(goods.getMiddle_units());
                holder.unitsChangeBtn.setTag("middle_units");
            }
            // Switching is enabled when base and container names differ and either units_list has
            // more than one entry or, with no list, a container unit exists that is not the order
            // unit. For example, a two-entry list with distinct base and container names enables
            // it.
            if (!goods.getBase_units().equals(goods.getContainer_units()) &&
                    (goods.getUnits_list() != null ? goods.getUnits_list().size() > 1 :
                            (!StringUtil.isNullOrEmpty(goods.getContainer_units()) && !goods.getOrder_units().equals("container_units")))) {
                holder.unitsChangeBtn.setBackgroundProxy(R.drawable.btn_rect_orange_round);
                // A unit change stores the new unit on the item and recomputes the promotion text
                // by the same rule as binding. It then resubmits the current input quantity in the
                // new unit and reprices.
                holder.unitsChangeBtn.setChangeListener(new MultiUnitButton.OnUnitChangeListener() {
                    @Override
                    public void onUnitChange(MultiUnitButton button, String type) {
                        if (type.equals("base_units")){
                            button.setText(goods.getBase_units());
                            button.setTag("base_units");
                            goods.setUnits("base_units");
                        }else if (type.equals("container_units")){
                            button.setText(goods.getContainer_units());
                            button.setTag("container_units");
                            goods.setUnits("container_units");
                        }else if (type.equals("middle_units")){
                            button.setText(goods.getMiddle_units());
                            button.setTag("middle_units");
                            goods.setUnits("middle_units");
                        }
                        MultiUnitsBean unitsBean1 = findCurrentUnitBean(goods);
                        if (unitsBean1 != null && StringUtil.isNumeric(unitsBean1.getDiscount_price()) && NumberUtil.toDouble(unitsBean1.getDiscount_price()) > 0) {
                            holder.TvFullPromotion.setVisibility(View.VISIBLE);
                            holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unitsBean1.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unitsBean1.getDiscount_price());
                        } else if (unitsBean1 != null && "base_units".equals(goods.getUnits())) {
                            MultiUnitsBean bigUnitsBean = goods.getUnits_list().get(goods.getUnits_list().size() - 1);
                            if (StringUtil.isNumeric(bigUnitsBean.getDiscount_price()) && NumberUtil.toDouble(bigUnitsBean.getDiscount_price()) > 0) {
                                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + bigUnitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + bigUnitsBean.getDiscount_price());
                            } else {
                                holder.TvFullPromotion.setVisibility(View.GONE);
                            }
                        } else {
                            holder.TvFullPromotion.setVisibility(View.GONE);
                        }
                        final String number = holder.inputV.getNum();
                        if (bigImgListener != null) {
                            if (StringUtil.isNumeric(number)) {
                                String realNumber = number;
                                // With double selling on and the new unit equal to the order unit,
                                // the quantity is rounded down to a multiple of min_order. For
                                // example, 7 with min_order 3 leaves remainder 1, so "6.0" is
                                // sent.
                                if ("1".equals(goods.getIs_double_sell())) {
                                    //起订量非双倍数量
                                    if (goods.getOrder_units().equals(type)) {
                                        if (NumberUtil.mod(NumberUtil.toDouble(number), NumberUtil.toDouble(goods.getMin_order())) != 0.0) {
                                            realNumber = String.valueOf(NumberUtil.toDouble(number) - NumberUtil.mod(NumberUtil.toDouble(number), NumberUtil.toDouble(goods.getMin_order())));
                                        }
                                    }
                                }
                                // A null request means a minimum or stock tip is now shown and
                                // nothing is sent.
                                final CartRequest request = buildCartRequest(holder, goods, realNumber);
                                if (request != null) {
                                    bigImgListener.onBack(NUM_CHANGE_TYPE, position, request, holder.inputV);
                                }
                            }
                        }
                        bindPrice(holder.wholePriceBV, holder.unitsV, goods);
                    }

                });
            } else {
                // No switching: the button loses its background, and it is hidden only when the
                // order unit is base units.
                holder.unitsChangeBtn.setBackgroundProxy(null);
                if (goods.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            }
            //备份已购数量
            numberMap.put(layoutPosition, goods.getNumber());
            holder.inputV.setTag(layoutPosition);
            holder.inputV.setNum(goods.getNumber());
            // The edit item is built when the input asks for it, so it reflects the unit chosen at
            // that moment.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void getCurrentEditItem() {
                    holder.inputV.register(buildEditItem(goods, holder), new int[0]);
                }
            });
            holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onChanged(String newtext) {
                    // A missing baseline and empty text both count as "0". Both strings must parse
                    // as doubles, and numerically equal values such as "2" and "2.0" send nothing.
                    if (StringUtil.isNullOrEmpty(numberMap.get(layoutPosition))) {
                        numberMap.put(layoutPosition, "0");
                    }
                    if (StringUtil.isNullOrEmpty(newtext)) {
                        newtext = "0";
                    }
                    if (Double.valueOf(numberMap.get(layoutPosition)).doubleValue() == Double.valueOf(newtext).doubleValue()) {
                        return;
                    }
                    // The baseline moves before validation, so a rejected quantity still becomes
                    // the value later changes compare against.
                    numberMap.put(layoutPosition, newtext);
                    if (bigImgListener != null) {
                        final CartRequest request = buildCartRequest(holder, goods, newtext);
                        if (request != null) {
                            bigImgListener.onBack(NUM_CHANGE_TYPE, position, request, holder.inputV);
                        }
                    }
                }
            });
            //起订兑换提示
            if (showConversionHint(goods) && findOrderUnitBean(goods) != null) {
                holder.cvsV.setVisibility(View.VISIBLE);
                // showConversionHint has checked the units list is non-empty, and
                // findOrderUnitBean has found an entry for the order unit.
                String unitName = findOrderUnitBean(goods).getUnits_name();
                StringBuilder builder = new StringBuilder().append(goods.getMin_order());
                builder.append(unitName).append("起订, 1").append(unitName);
                CharSequence rate = findOrderUnitBean(goods).getRate_number();
                builder.append("=").append(rate).append(goods.getBase_units());
                holder.cvsV.setText(builder.toString());
            } else {
                holder.cvsV.setVisibility(View.GONE);
            }
            // Validates the stored quantity against the current unit tag, so tips survive
            // rebinding.
            int ret = checkQuantity(goods, numberMap.get(layoutPosition), holder.unitsChangeBtn.getTag().toString());
            showStockTips(goods, ret, holder);
        }
    }

    /**
     * Returns true only for the two checkQuantity errors, which makes buildCartRequest drop the
     * request. A cart errorMsg is shown but returns false, so requests still go out.
     */
    private boolean showStockTips(GoodsItem goods, int ret, Holder holder) {
        boolean result = false;
        if (ret == ERROR_MIN_ORDER) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            result = true;
        } else if (ret == ERROR_STOCK_SHORT) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            result = true;
        } else {
            String key = data.dhb.CartHelper.buildCartKeyFor(goods.getPrice_id(), goods.getGoodsPromotion());
            CartShowResult.CartShowBean bean = data.dhb.CartHelper.findCartShowBean(goods.getGoods_id(), key);
            if (bean != null && !StringUtil.isNullOrEmpty(bean.errorMsg)) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText(bean.errorMsg);
                result = false;
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }
        return result;
    }

    /**
     * Returns the first units_list entry whose type equals the order unit, or null. The list must
     * be non-null because it is iterated directly.
     */
    private MultiUnitsBean findOrderUnitBean(GoodsItem goods) {
        MultiUnitsBean result = null;
        for (MultiUnitsBean bean : goods.getUnits_list()) {
            if (bean.getUnits_type().equals(goods.getOrder_units())) {
                result = bean;
                break;
            }
        }
        return result;
    }

    /**
     * Hidden for an empty list or base order unit. A middle order unit is hidden when the list has
     * a container entry; any other order unit is hidden when the list has a middle entry. For
     * example, [base, middle] with middle ordering shows the hint.
     */
    private boolean showConversionHint(GoodsItem goods) {
        boolean conversionShow = true;
        if (CollectionUtils.isEmpty(goods.getUnits_list())) {
            conversionShow = false;
        } else {
            if ("base_units".equals(goods.getOrder_units())) {
                //起订单位无需兑换
                conversionShow = false;
            } else if ("middle_units".equals(goods.getOrder_units())) {
                for (MultiUnitsBean bean : goods.getUnits_list()) {
                    if ("container_units".equals(bean.getUnits_type())) {
                        conversionShow = false;
                        break;
                    }
                }
            } else {
                for (MultiUnitsBean bean : goods.getUnits_list()) {
                    if ("middle_units".equals(bean.getUnits_type())) {
                        conversionShow = false;
                        break;
                    }
                }
            }
        }
        return conversionShow;
    }

    /**
     * Null for a null item, a null or empty list, or no entry matching the item's units; otherwise
     * the first match.
     */
    private MultiUnitsBean findCurrentUnitBean(GoodsItem goods) {
        MultiUnitsBean bean = null;

        if (goods==null||goods.getUnits_list()==null||goods.getUnits_list().size()==0){
            return bean;
        }
        for (MultiUnitsBean units : goods.getUnits_list()) {
            if (units.getUnits_type().equals(goods.getUnits())) {
                bean = units;
                break;
            }
        }
        return bean;
    }

    private void bindTags(int position, HorizontalScrollView tagLayout, LinearLayout tagGroup, String promotionType, String tags, List<GoodsItem.GoodsNewType> newTags) {
        // The cache is replaced only while tagGroup has no view tag; otherwise the cached list for
        // this position is reused, and it may be null.
        List<GoodsItem.GoodsNewType> tagList = tagsMap.get(position);
        if (tagGroup.getTag() == null) {
            tagList = CommonUtils.buildGoodsTagList(promotionType, tags, newTags);
            tagsMap.put(position, tagList);
        }
        // Clearing first makes the child-count check below always pass, so the tags are rebuilt on
        // every bind.
        tagGroup.removeAllViews();
        //showTag
        Log.d("setTags", "" + position);
        if (CollectionUtils.isEmpty(tagList)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            if (tagGroup.getChildCount() == 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for (GoodsItem.GoodsNewType tag : tagList) {
                    TextView tv = new TextView(context);
                    tv.setText(tag.getTags_name());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                    if (StringUtil.isNullOrEmpty(tag.getTags_color())) {
                        tv.setTextColor(context.getResources().getColor(R.color.new_logo_text_color));
                    } else {
                        String color = tag.getTags_color();
                        // Colors without '#' get the prefix, for example "ff0000" becomes
                        // "#ff0000". Color.parseColor throws on text it cannot parse.
                        if (!color.contains("#")) {
                            color = "#" + color;
                        }
                        tv.setTextColor(Color.parseColor(color));
                    }
                    tv.setBackgroundResource(R.drawable.btn_rect_orange_round);
                    tv.setPadding(context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip)
                            , context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                    tv.setLayoutParams(linearLayoutParams);
                    tagGroup.addView(tv);
                }
            }
        }
    }


    /**
     * The unit name follows the item's units, with base units when none is set, and price is
     * preferred over whole_price. When small-unit prices are hidden, the current unit bean
     * supplies both name and price. When they are shown, the unit is forced back to base units.
     */
    private void bindPrice(TextView bPrice, TextView uPrice, GoodsItem goods) {
        String unit = goods.getBase_units();
        if (!StringUtil.isNullOrEmpty(goods.getUnits())) {
            if ("base_units".equals(goods.getUnits())) {
                unit = goods.getBase_units();
            } else if ("middle_units".equals(goods.getUnits())) {
                unit = goods.getMiddle_units();
            } else {
                unit = goods.getContainer_units();
            }
        }
        String price = goods.getWhole_price();
        if (!StringUtil.isNullOrEmpty(goods.getPrice())) {
            price = goods.getPrice();
        }
        if (!ConfigHelper.showSmallUnitPrice()) {
            //不显示小单位价格
            MultiUnitsBean unitsBean = findCurrentUnitBean(goods);
            if (unitsBean != null) {
                unit = unitsBean.getUnits_name();
                price = unitsBean.getWhole_price();
            }
        } else {
            unit = goods.getBase_units();
        }
        // The formatted text is used only when it reads as non-zero; otherwise the raw price
        // stays.
        String p = CommonUtils.formatNumberText(price, 1);
        if (NumberUtil.toDouble(p).doubleValue() != 0) {
            price = p;
        }
        // A non-empty multi_whole_price appends the qi_qwj suffix to the price.
        if (goods.getMulti_whole_price() != null && !goods.getMulti_whole_price().isEmpty()) {
            //多规格商品
            price += AppUtils.appContext.getString(R.string.qi_qwj);
        }
        bPrice.setText(CommonUtils.applyPriceSizeSpan(price, R.dimen.dimen_22_dip));
        uPrice.setText(" /" + unit);
    }


    /**
     * Validates with the switcher's tag as the unit; when a minimum or stock tip appears, it
     * returns null so callers skip the listener.
     */
    private CartRequest buildCartRequest(Holder holder, GoodsItem item, String num) {
        String units = holder.unitsChangeBtn.getTag().toString();
        int ret = checkQuantity(item, num, units);
        boolean showTips = showStockTips(item, ret, holder);
        if (showTips) return null;


        return CartRequest.getRequestInstance(item.getGoods_id(), item.getPrice_id(), num, units, item.getGoodsPromotion());

    }

    private SimpleEditItem buildEditItem(GoodsItem item, Holder holder) {
        MultiUnitsBean currentUnit = findCurrentUnitBean(item);

        // Default ceiling when stock is not enforced. Inventory control "N" caps both maxStock and
        // limitNumber at the stock, which must then parse as a double.
        double maxNum = 99999999.00;
        //库存管控 额外逻辑
        if ("N".equals(item.getInventory_control())) {
            maxNum = Double.valueOf(item.getStock());
        } else if ("Y".equals(item.getInventory_control())) {
        }
        // min_order is used only if numeric; otherwise the input starts at 1.
        double startNum = 1;
        if (StringUtil.isNumeric(item.getMin_order())) {
            startNum = Double.valueOf(item.getMin_order()).doubleValue();
        }
        String unitName = "";
        String unitType = "base_units";
        // The chosen unit comes from the switcher only while it is shown; otherwise base units are
        // assumed.
        if (holder.unitsChangeBtn.isShown()) {
            unitType = holder.unitsChangeBtn.getTag().toString();
            unitName = holder.unitsChangeBtn.getText().toString();
        } else {
            unitName = item.getBase_units();
        }
        String orderUnit = item.getBase_units();
        switch (item.getOrder_units()) {
            case "base_units":
                orderUnit = item.getBase_units();
                break;
            case "middle_units":
                orderUnit = item.getMiddle_units();
                break;
            case "container_units":
                orderUnit = item.getContainer_units();
                break;
        }
        // The info line is the minimum and order-unit name plus a suffix, chosen by
        // is_double_sell. It then adds "1 unit = rate base" for non-base units and the available
        // number when present.
        String info = item.getMin_order() + orderUnit + ("1".equals(item.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
        if (currentUnit != null) {
            if (!"base_units".equals(currentUnit.getUnits_type())) {
                info += "        1" + currentUnit.getUnits_name() + "=" + currentUnit.getRate_number() + item.getBase_units();
            }
        }
        if (!StringUtil.isNullOrEmpty(item.getAvailable_number())) {
            info += AppUtils.appContext.getString(R.string._rwh) + item.getAvailable_number();
        }
        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = maxNum;
        editItem.minOrder = startNum;
        editItem.limitNumber = maxNum;
        // The conversion factor is the current unit's rate, or conversion_number when the item's
        // units match no list entry.
        editItem.cvsNumber = Double.valueOf(currentUnit == null ? item.getConversion_number() : currentUnit.getRate_number());
        editItem.orderUnit = item.getOrder_units();
        editItem.chosenUnit = unitType;
        editItem.baseUnit = item.getBase_units();
        editItem.info = info;
        editItem.inputNumber = holder.inputV.getNum();

        editItem.unit = unitName;
        editItem.is_double_sell = item.getIs_double_sell();

        editItem.goodsId = item.getGoods_id();
        editItem.priceId = item.getPrice_id();

        return editItem;
    }

    /**
     * Converts the minimum to base units and compares quantity × rate against it and against
     * stock. Zero always passes the minimum. For example, min_order 2 with container ordering and
     * conversion 12 gives min 24; quantity 1 at rate 12 is 12 and returns ERROR_MIN_ORDER.
     * Quantity 3 gives 36, and with stock 30 it returns ERROR_STOCK_SHORT only when inventory
     * control is "N", otherwise 0.
     */
    private int checkQuantity(GoodsItem item, String quantity, String units) {
        double min = Double.valueOf(item.getMin_order());
        double rate = 1.0;
        double stock = Double.valueOf(item.getStock());
        // The rate comes from the item's own units; the units argument matters only when no list
        // entry matches.
        MultiUnitsBean bean = findCurrentUnitBean(item);
        if (bean != null) {
            rate = Double.valueOf(bean.getRate_number());
        } else {
            if (!units.equals("base_units")) {
                rate = Double.valueOf(item.getConversion_number());
            }
        }
        if (item.getOrder_units().equals("middle_units")) {

            min = min * Double.valueOf(item.getBase2middle_unit_rate());

        } else if (item.getOrder_units().equals("container_units")) {

            min = min * Double.valueOf(item.getConversion_number());
        }

        com.orhanobut.logger.Logger.t("tips").d("num:" + quantity + ",min:" + min + ",stock:" + stock);

        if (NumberUtil.toDouble(quantity) == 0 || NumberUtil.toDouble(quantity) * rate >= min) {
            if (NumberUtil.toDouble(quantity) * rate <= stock) {
                return 0;
            }
        } else {
            return ERROR_MIN_ORDER;
        }
        if (item.getInventory_control().equals("N")) {
            return ERROR_STOCK_SHORT;
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Each call replaces footerView, so the Holder constructor compares against the view
        // created in this same call.
        context = parent.getContext();
        footerView = createFooterView();
        // The second parameter is the view type, despite its name.
        if (footerView != null && pos == TYPE_UNUSED_TWO) {
            return new GoodsListNoImgAdapter.Holder(footerView);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_new_gds_list3, null);
        return new GoodsListNoImgAdapter.Holder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only when both flags are set and a footer
        // view exists.
        if (footerEnabled && (position == getItemCount() - 1) && footerView != null && hasMore) {
            return TYPE_UNUSED_TWO;
        }
        return TYPE_NORMAL_ITEM;
    }


    /**
     * Fields are filled by the generated binding. Footer holders skip binding, so all their fields
     * stay null.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.store_name)
        TextView storeNameV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.stock)
        TextView stockV;
        @BindView(R.id.cvs)
        TextView cvsV;
        @BindView(R.id.new_price)
        TextView wholePriceBV;
        @BindView(R.id.units)
        TextView unitsV;
        @BindView(R.id.add_btn)
        TextView cartBtn;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;
        @BindView(R.id.tag_layout)
        HorizontalScrollView tagLayout;
        @BindView(R.id.tag_group)
        LinearLayout tagGroup;

        public Holder(View itemView) {
            super(itemView);
            // The footer has none of the row ids, so binding it would fail.
            if (itemView == footerView) return;
            ButterKnife.bind(this, itemView);
            // The title reports the layout position stored in its tag during binding.
            titleV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bigImgListener != null)
                        bigImgListener.onBack(TITLE_CLICK_TYPE,
                                (Integer) titleV.getTag()
                                , null
                                , null);
                }
            });

        }
    }


}
