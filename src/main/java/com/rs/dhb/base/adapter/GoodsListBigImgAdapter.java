/*
 * Fills a RecyclerView of goods rows, each with picture, name, promotion tags, price tags, cart
 * count and either a cart button or a quantity input with a unit switcher, plus an optional
 * back-to-top footer row. onCreateViewHolder inflates either the row layout or the footer, and
 * onBindViewHolder fills a row from the GoodsItem at its position; a bind with payloads only
 * refreshes the cart badge and input number. Quantity edits go from SingleInputView through
 * sendCartRequest, which checks minimum order and stock with checkNumberTips before passing a
 * CartRequest to the single OnBackListener shared by all rows. Unit switching writes the chosen
 * unit back into the GoodsItem, and later binds, price tags and edit items read it from there.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.ImageUrlUtils;
import com.rs.dhb.view.CuPromotionChecker;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.image.FrescoDhb;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.zhy.view.flowlayout.TagFlowLayout;
import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the large-image goods list. It shows one row per GoodsItem, plus one optional footer
 * row after the last item. The footer is counted only when hasFooter and showFooter are both true.
 * Rows report taps through OnBackListener, using the ACTION_* codes.
 */
public class GoodsListBigImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_FOOTER is returned only for the last position, and only when hasFooter, showFooter and
     * a created footerView all hold.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Together with hasFooter this decides whether getItemCount adds one row for the footer.
     */
    private boolean showFooter = false;
    private boolean hasFooter;
    /**
     * Action codes sent as the first argument of OnBackListener.onBack: a cart tap sends the goods
     * id, a quantity change sends a CartRequest with the input view, and a goods tap sends the
     * goods name with the image view.
     */
    public static final int ACTION_CART_CLICK = 100;
    public static final int ACTION_INPUT_CHANGE = 200;
    public static final int ACTION_GOODS_CLICK = 300;
    public static final int ACTION_RESERVED = 400;
    private List<GoodsItem> goodsList;
    private OnBackListener onItemActionListener;

    /**
     * Replaced by a newly inflated footer on each onCreateViewHolder call; getItemViewType and the
     * Holder constructor compare against it.
     */
    private View footerView;
    /**
     * Called when the footer's back_top view is clicked; nothing happens while it is null.
     */
    private GoodsListSmImgAdapter.OnBackTopListener footerListener;
    /**
     * Taken from the parent in onCreateViewHolder, just before createFooterView needs it for
     * inflation.
     */
    private Context context;

    private Map<Integer, List<GoodsItem.GoodsNewType>> newTypeMap
            = new HashMap<Integer, List<GoodsItem.GoodsNewType>>();


    /**
     * Keeps the caller's list itself, so changes the caller makes to it show up at the next bind
     * once the adapter is notified.
     */
    public GoodsListBigImgAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * 设置包含footer
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Sets the listener for every row action (cart tap, quantity change, goods tap), not only the
     * footer.
     */
    public void setFooterListener(OnBackListener listener) {
        this.onItemActionListener = listener;
    }

    public void setBackTopListener(GoodsListSmImgAdapter.OnBackTopListener backTopListener) {
        this.footerListener = backTopListener;
    }

    /**
     * Example: 10 goods, hasFooter and showFooter true and a footer created gives a count of 11,
     * so position 10 is TYPE_FOOTER; with showFooter false the count is 10 and no position
     * matches.
     */
    @Override
    public int getItemViewType(int position) {
        if (!hasFooter) {
            return TYPE_ITEM;
        } else {

            // 最后一个item设置为footerView
            if (position == getItemCount() - 1 && footerView != null && showFooter) {
                return TYPE_FOOTER;
            }

        }
        return TYPE_ITEM;
    }

    /**
     * Unlike getItemViewType this ignores showFooter and footerView: with hasFooter set, any
     * position at or past the goods count is treated as the footer.
     */
    public boolean isFooterPosition(int position) {
        return hasFooter && position >= goodsList.size();
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(context)
                .inflate(R.layout.item_footer_layout, null);
        // The footer is inflated with no parent, so its layout root params are not applied; these
        // make it full width, content height and centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footerView.setLayoutParams(params);
        footerView.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (footerListener != null) {
                    footerListener.onBackTop();
                }
            }
        });
        return footerView;
    }

    @Override
    public int getItemCount() {
        // The footer row exists only when both flags are true; otherwise the count is exactly the
        // list size, 0 for an empty list.
        if (hasFooter && showFooter) {
            return goodsList.size() + 1;
        } else {
            return goodsList.size();
        }

    }

    /**
     * The cart key combines price id and promotion, so the same goods under different prices or
     * promotions is looked up as a separate cart entry.
     */
    private void bindCartState(Holder holder, GoodsItem goodsItem) {
        String cartKey = CartHelper.buildCartKeyFor(goodsItem.getPrice_id(), goodsItem.getGoodsPromotion());
        updateCartCount(holder, goodsItem.getGoods_id(), cartKey);
    }

    /**
     * Reads the quantity of one cart entry and shows it on the badge and in the input; a missing
     * entry is treated as no quantity.
     */
    public void updateCartCount(Holder holder, String goods_id, String cartKey) {
        String in_cart;

        CartShowResult.CartShowBean cartShowBean = CartHelper.findCartShowBean(goods_id, cartKey);
        if (cartShowBean != null) {
            in_cart = cartShowBean.quantity;
        } else {
            in_cart = null;
        }

        // The badge is hidden for a missing, non-numeric or zero quantity; above 999 it is capped,
        // so 1200 shows "999+" while 12 is shown formatted.
        if (!StringUtil.isNumeric(in_cart) || NumberUtil.toDouble(in_cart) == 0) {
            holder.inCartV.setVisibility(View.GONE);
        } else {
            holder.inCartV.setVisibility(View.VISIBLE);
            if (NumberUtil.toDouble(in_cart) > 999) {
                holder.inCartV.setText("999+");
            } else {
                holder.inCartV.setText(CommonUtils.formatQuantity(in_cart));
            }
        }


        // The input is updated even when the badge is hidden, falling back to "0" so it never
        // shows a stale number from a recycled row.
        holder.inputV.setNum(StringUtil.isNumeric(in_cart) ? in_cart : "0");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The item is read by the position argument.
        GoodsItem goodsItem = goodsList.get(position);
        // Any non-empty payload, whatever it holds, refreshes only the cart state; an empty
        // payload list runs the full bind.
        if (!payloads.isEmpty()) {
            bindCartState((Holder) holder, goodsItem);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        final GoodsItem goodsItem = goodsList.get(position);
        final Holder hr = (Holder) holder;
        // Rows without a price id stay in the layout but are INVISIBLE, so they keep their space
        // in the grid.
        if (StringUtil.isNullOrEmpty(goodsItem.getPrice_id())) {
            ((Holder) holder).rootLayout.setVisibility(View.INVISIBLE);
        } else {
            ((Holder) holder).rootLayout.setVisibility(View.VISIBLE);
        }
        if (goodsItem.getGoods_picture() != null) {

            // The sized URL for half the screen width is stored back into the item, so later binds
            // start from the rewritten URL.
            goodsItem.setGoods_picture(ImageUrlUtils.buildSizedUrl(goodsItem.getGoods_picture(),
                    ImageUrlUtils.getScreenWidth() / 2, "首页-全部精选/活动商品/首推商品"));

            FrescoDhb.bindImage(hr.imgV, Uri.parse(goodsItem.getGoods_picture()));

            hr.imgV.setImageURI(Uri.parse(goodsItem.getGoods_picture()));
        }

        bindCartState((Holder) holder, goodsItem);


        // The title's tag holds the position; the image and title click listeners read it at tap
        // time.
        hr.titleV.setTag(position);

        String goodsName = goodsItem.getGoods_name();

        // -1 means no icon; only a translation value of "2" passes R.drawable.ys to
        // setTextWithIcon.
        int mSourceIcon = -1;
        if ("2".equals(goodsItem.getTranslation())) {
            mSourceIcon = R.drawable.ys;
        }

        CommonUtils.setTextWithIcon(hr.titleV, goodsName, mSourceIcon);

        bindPromotionTags(hr.tagLayout, goodsItem.getPromotion_type(), goodsItem.getGoods_type(), goodsItem.getGoods_new_type(), goodsItem.getGoodsPromotion());

        //是否显示cu图标,true为显示
        if (CuPromotionChecker.shouldShowCu(goodsItem)) {
            hr.cuV.setVisibility(View.VISIBLE);
        } else {
            hr.cuV.setVisibility(View.GONE);
        }

        bindPriceTags(hr.priceLayout, goodsItem);


        // Items whose multi_id is not "0" get the cart button reporting ACTION_CART_CLICK; items
        // with multi_id "0" get the inline quantity input and unit switcher. In both branches an
        // out-of-stock item shows only stopV with the inventory control name.
        if (!"0".equals(goodsItem.getMulti_id())) {
            if ("true".equals(goodsItem.getIs_out_of_stock())) {
                hr.cartBtn.setVisibility(View.GONE);
                hr.singleLayout.setVisibility(View.GONE);
                hr.stopV.setVisibility(View.VISIBLE);
                hr.stopV.setText(goodsItem.getInventory_control_name());
            } else {
                hr.cartBtn.setVisibility(View.VISIBLE);
                hr.singleLayout.setVisibility(View.GONE);
                hr.stopV.setVisibility(View.GONE);
            }

            // The position is stored on the button and read when clicked, so the click reports the
            // row's position at its last bind.
            hr.cartBtn.setTag(position);
            hr.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemActionListener != null) {
                        onItemActionListener.onBack(ACTION_CART_CLICK, (Integer) view.getTag(), goodsItem.getGoods_id(), null);
                    }
                }
            });
            // No quantity is entered in this branch, so no order tip is shown.
            hr.tipsV.setVisibility(View.GONE);
            bindCartButton(hr, goodsItem);
        } else {
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                hr.cartBtn.setVisibility(View.GONE);
                hr.singleLayout.setVisibility(View.GONE);
                hr.stopV.setVisibility(View.VISIBLE);
                hr.stopV.setText(goodsItem.getInventory_control_name());
            } else {
                hr.cartBtn.setVisibility(View.GONE);
                hr.singleLayout.setVisibility(View.VISIBLE);
                hr.stopV.setVisibility(View.GONE);
            }
            // The item's own units, set by the switcher, win; when empty the order_units default
            // is used; any other value keeps the base unit. The switcher's tag holds the unit key
            // and its text the unit name.
            String curUnit = "base_units";
            String chosenPrice = goodsItem.getBase_units();
            hr.unitsChangeBtn.setUnits(goodsItem.getUnits_list(), goodsItem.getBase_units());
            if (!StringUtil.isNullOrEmpty(goodsItem.getUnits())) {
                if ("container_units".equals(goodsItem.getUnits())) {

                    curUnit = "container_units";
                    chosenPrice = goodsItem.getContainer_units();
                } else if ("middle_units".equals(goodsItem.getUnits())) {
                    curUnit = "middle_units";
                    chosenPrice = goodsItem.getMiddle_units();
                }
            } else {
                if ("container_units".equals(goodsItem.getOrder_units())) {
                    curUnit = "container_units";
                    chosenPrice = goodsItem.getContainer_units();
                } else if ("middle_units".equals(goodsItem.getOrder_units())) {
                    curUnit = "middle_units";
                    chosenPrice = goodsItem.getMiddle_units();
                }
            }
            hr.unitsChangeBtn.setText(chosenPrice);
            hr.unitsChangeBtn.setTag(curUnit);
            hr.unitsChangeBtn.setVisibility(View.VISIBLE);
            // The switcher becomes active only when base and container unit names differ and
            // either units_list has more than one entry or, with no list, a container unit exists
            // and the order unit is not container.
            if (!goodsItem.getBase_units().equals(goodsItem.getContainer_units()) && (
                    goodsItem.getUnits_list() != null ?
                            goodsItem.getUnits_list().size() > 1 :
                            (!StringUtil.isNullOrEmpty(goodsItem.getContainer_units()) &&
                                    !goodsItem.getOrder_units().equals("container_units")))) {
                hr.unitsChangeBtn.setBackgroundProxy(R.drawable.btn_rect_orange_round);
                // Writing the chosen key into goodsItem.setUnits makes findUnitsBean,
                // buildPriceTags and the next bind use the new unit.
                hr.unitsChangeBtn.setChangeListener(new MultiUnitButton.OnUnitChangeListener() {
                    @Override
                    public void onUnitChange(MultiUnitButton view, String curUnitText) {
                        if (curUnitText.equals("base_units")) {

                            view.setText(goodsItem.getBase_units());
                            view.setTag("base_units");
                            goodsItem.setUnits("base_units");
                        } else if (curUnitText.equals("container_units")) {
                            view.setText(goodsItem.getContainer_units());
                            view.setTag("container_units");
                            goodsItem.setUnits("container_units");
                        } else if (curUnitText.equals("middle_units")) {
                            view.setText(goodsItem.getMiddle_units());
                            view.setTag("middle_units");
                            goodsItem.setUnits("middle_units");
                        }
                    }
                });
            } else {
                // With nothing to switch, the button loses its background and is hidden entirely
                // when the order unit is the base unit.
                hr.unitsChangeBtn.setBackgroundProxy(null);
                if (goodsItem.getOrder_units().equals("base_units")) {
                    hr.unitsChangeBtn.setVisibility(View.GONE);
                }
            }
            // The position tag is what ACTION_INPUT_CHANGE reports as the row position.
            hr.inputV.setTag(position);
            // The edit item is built when the input asks for it, so it reads the switcher's unit
            // at that moment rather than at bind time.
            hr.inputV.setLoadCallback(new SingleInputView.LoadCallback() {
                @Override
                public void onLoad() {
                    hr.inputV.putItem(buildEditItem(goodsItem, hr));
                }
            });
            hr.inputV.setValueChanged(new SingleInputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String val) {
                    sendCartRequest(goodsItem, val, hr.inputV, hr);
                }
            });

            // Shows the initial tip for the number already stored on the item, in the unit
            // currently on the switcher.
            checkNumberTips(hr, goodsItem, goodsItem.getNumber(), hr.unitsChangeBtn.getTag());
        }


        // Image and title taps both send ACTION_GOODS_CLICK with the goods name and the image
        // view.
        hr.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemActionListener != null) {
                    onItemActionListener.onBack(ACTION_GOODS_CLICK, (Integer) hr.titleV.getTag(), goodsItem.getGoods_name(), hr.imgV);
                }
            }
        });

        hr.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemActionListener != null) {
                    onItemActionListener.onBack(ACTION_GOODS_CLICK, (Integer) hr.titleV.getTag(), goodsItem.getGoods_name(), hr.imgV);
                }
            }
        });


    }

    /**
     * Sums the cart quantity over all entries of the goods id; empty or zero shows the empty-cart
     * background with no text, otherwise the total with no decimals.
     */
    private void bindCartButton(Holder holder, GoodsItem goodsItem) {
        String quantity = CartHelper.sumCartQuantity(goodsItem.getGoods_id());

        if (StringUtil.isNullOrEmpty(quantity) || NumberUtil.toDouble(quantity) == 0) {
            holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);

            holder.cartBtn.setText("");
        } else {
            holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_btn);
            holder.cartBtn.setText(CommonUtils.formatNumberText(quantity, 0));
        }
    }

    /**
     * Returns true when a below-minimum (1) or over-stock (2) tip is shown; otherwise shows the
     * cart entry's error message if it has one, else hides the tip, and returns false.
     * sendCartRequest sends nothing when this returns true.
     */
    private boolean checkNumberTips(Holder hr, GoodsItem goodsItem, String number, Object curUnit) {
        int result = checkOrderNumber(goodsItem, number, curUnit);
        if (result == 1) {
            hr.tipsV.setVisibility(View.VISIBLE);
            hr.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
        } else if (result == 2) {
            hr.tipsV.setVisibility(View.VISIBLE);
            hr.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
        } else {
            CartShowResult.CartShowBean cartShowBean = CartHelper.findCartShowBean(
                    goodsItem.getGoods_id(), CartHelper.buildCartKeyFor(goodsItem.getPrice_id(), goodsItem.getGoodsPromotion()));
            if (cartShowBean != null && !StringUtil.isNullOrEmpty(cartShowBean.errorMsg)) {
                hr.tipsV.setVisibility(View.VISIBLE);
                hr.tipsV.setText(cartShowBean.errorMsg);
            } else {
                hr.tipsV.setVisibility(View.GONE);
            }
            return false;
        }
        return true;
    }

    /**
     * Result codes: 0 for acceptable or unknown input, 1 when below the minimum order, 2 when over
     * stock under inventory control "N". Quantities are compared in base units by multiplying with
     * the conversion rate.
     */
    private int checkOrderNumber(GoodsItem goodsItem, String num, Object curUnit) {
        if (goodsItem == null || num == null || curUnit == null) {
            return 0;
        }
        String curUnitTxt = curUnit.toString();
        double min_order = NumberUtil.toDouble(goodsItem.getMin_order());
        double stock = NumberUtil.toDouble(goodsItem.getStock());
        double cvsNumber = 1;
        MultiUnitsBean unitsBean = findUnitsBean(goodsItem);
        // The chosen units bean's rate wins; without one, a non-base unit uses conversion_number
        // and the base unit keeps 1.
        if (unitsBean != null) {
            cvsNumber = NumberUtil.toDouble(unitsBean.getRate_number());
        } else if (!curUnitTxt.equals("base_units")) {
            cvsNumber = NumberUtil.toDouble(goodsItem.getConversion_number());
        }
        // The minimum order is stored in the order unit and scaled to base units here: min_order 2
        // in container units with conversion_number 12 gives 24, so entering 1 container (1 × 12 =
        // 12) returns 1.
        if (goodsItem.getOrder_units().equals("middle_units")) {
            min_order = min_order * NumberUtil.toDouble(goodsItem.getBase2middle_unit_rate());
        } else if (goodsItem.getOrder_units().equals("container_units")) {
            min_order = min_order * NumberUtil.toDouble(goodsItem.getConversion_number());
        }

        Logger.t("tips").d("num:" + num + ",min:" + min_order + ",stock:" + stock);
        // A quantity of 0 skips the minimum check, so clearing a row is always accepted.
        if (NumberUtil.toDouble(num) != 0 &&

                NumberUtil.toDouble(num) * cvsNumber < min_order
                ) {
            return 1;
        }

        // Exceeding stock is reported only under inventory control "N"; any other control value
        // accepts the amount.
        if (NumberUtil.toDouble(num) * cvsNumber > stock) {
            if (goodsItem.getInventory_control().equals("N")) {
                return 2;
            } else {
                return 0;
            }
        }
        return 0;
    }


    /**
     * Collects the limits, units and tip text the quantity input uses for its editing.
     */
    private SimpleEditItem buildEditItem(GoodsItem goodsItem, Holder holder) {
        MultiUnitsBean multiUnitsBean = findUnitsBean(goodsItem);

        double maxNumber = 99999999;
        double minNumber = 1;

        // Stock caps the amount only under inventory control "N"; otherwise the cap stays
        // 99999999. The minimum falls back to 1 when min_order is not numeric.
        if ("N".equals(goodsItem.getInventory_control())) {
            maxNumber = NumberUtil.toDouble(goodsItem.getStock());
        } else if ("Y".equals(goodsItem.getInventory_control())) {
            //暂不处理
        }
        //起订量
        if (StringUtil.isNumeric(goodsItem.getMin_order())) {
            minNumber = NumberUtil.toDouble(goodsItem.getMin_order());
        }

        //当前选中的单位
        String chosenUnit = "base_units";
        String unit = goodsItem.getBase_units();
        // A tagged switcher supplies both the unit key and its display name; without a tag the
        // base unit is used.
        if (holder.unitsChangeBtn.getTag() != null) {
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            unit = holder.unitsChangeBtn.getText().toString();
        }

        String stock_units = goodsItem.getBase_units();
        // The tip states the minimum in the order unit; an order unit outside the three cases
        // keeps the base unit name.
        switch (goodsItem.getOrder_units()) {
            case "base_units":
                stock_units = goodsItem.getBase_units();
                break;

            case "middle_units":
                stock_units = goodsItem.getMiddle_units();
                break;
            case "container_units":
                stock_units = goodsItem.getContainer_units();
                break;

        }
        // Tip text: minimum order and unit name, then one of two string resources chosen by
        // is_double_sell "1", then a "1 unit = rate base unit" conversion when a non-base units
        // bean is chosen, then the available number if present.
        String tips = goodsItem.getMin_order() + stock_units +
                (
                        "1".equals(goodsItem.getIs_double_sell()) ?
                                AppUtils.appContext.getString(R.string.double_at_least_buy) :
                                AppUtils.appContext.getString(R.string.qiding_zli)
                );
        if (multiUnitsBean != null &&
                !"base_units".equals(multiUnitsBean.getUnits_type())) {
            tips += "        1" + multiUnitsBean.getUnits_name()
                    + "=" + multiUnitsBean.getRate_number()
                    + goodsItem.getBase_units();
        }
        if (!StringUtil.isNullOrEmpty(goodsItem.getAvailable_number())) {
            tips += AppUtils.appContext.getString(R.string._rwh)
                    + goodsItem.getAvailable_number();
        }

        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = maxNumber;
        item.minOrder = minNumber;
        // The limit equals the stock cap computed above.
        item.limitNumber = maxNumber;
        // The conversion rate follows the same choice as findUnitsBean: the chosen bean's rate if
        // found, else conversion_number.
        item.cvsNumber = NumberUtil.toDouble(multiUnitsBean == null ? goodsItem.getConversion_number() : multiUnitsBean.getRate_number());
        item.orderUnit = goodsItem.getOrder_units();
        item.chosenUnit = chosenUnit;
        item.baseUnit = goodsItem.getBase_units();
        item.info = tips;
        item.inputNumber = holder.inputV.getNum();
        item.unit = unit;
        item.is_double_sell = goodsItem.getIs_double_sell();
        item.goodsId = goodsItem.getGoods_id();
        item.priceId = goodsItem.getPrice_id();
        return item;
    }

    /**
     * With promotions the tag row wraps its content; without, it keeps a fixed dimen_36_dip height
     * and turns INVISIBLE, so rows with and without tags line up.
     */
    private void bindPromotionTags(TagFlowLayout tagInnerLayout,
                                   String promotionType, String goodsType,
                                   List<GoodsItem.GoodsNewType> goodsNewType,
                                   GoodsItem.GoodsPromotion goodsPromotion) {
        List<PromotionInfo> infos = PromotionInfo.getPromotions(promotionType, goodsType, goodsNewType, goodsPromotion);
        ViewGroup.LayoutParams layoutParams = tagInnerLayout.getLayoutParams();
        if (!CollectionUtils.isEmpty(infos)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagInnerLayout.setVisibility(View.VISIBLE);
            tagInnerLayout.setAdapter(new PromotionTagAdapter(infos));
        } else {
            layoutParams.height = tagInnerLayout.getResources().getDimensionPixelSize(R.dimen.dimen_36_dip);
            tagInnerLayout.setVisibility(View.INVISIBLE);
        }
        tagInnerLayout.setLayoutParams(layoutParams);
    }

    private void bindPriceTags(TagFlowLayout priceLayout, GoodsItem goodsItem) {
        priceLayout.setAdapter(new PriceTagAdapter(buildPriceTags(goodsItem)));

    }

    /**
     * Builds the price tags from the item's current unit and price; unit choice follows the same
     * units/order_units rule as the bind.
     */
    private List<PriceTagItem> buildPriceTags(GoodsItem goodsItem) {
        String unit, unitTxt;
        unit = goodsItem.getBase_units();
        unitTxt = goodsItem.getUnits();
        if (!StringUtil.isNullOrEmpty(goodsItem.getUnits())) {
            if ("container_units".equals(goodsItem.getUnits())) {
                unit = goodsItem.getContainer_units();
            } else if ("middle_units".equals(goodsItem.getUnits())) {
                unit = goodsItem.getMiddle_units();
            }
        } else {
            if ("container_units".equals(goodsItem.getOrder_units())) {
                unit = goodsItem.getContainer_units();
            } else if ("middle_units".equals(goodsItem.getOrder_units())) {
                unit = goodsItem.getMiddle_units();
            }
            // When the item has no chosen unit, the unit key comes from the order unit.
            unitTxt = goodsItem.getOrder_units();
        }
        // A non-empty price replaces the whole price.
        String price = goodsItem.getWhole_price();
        if (!StringUtil.isNullOrEmpty(goodsItem.getPrice())) {
            price = goodsItem.getPrice();
        }

        MultiUnitsBean multiUnitsBean = findUnitsBean(goodsItem);

        //显示最小单位的价格
        if (ConfigHelper.showSmallUnitPrice()) {
            unit = goodsItem.getBase_units();
            unitTxt = "base_units";
        } else {
            if (multiUnitsBean != null) {
                unit = multiUnitsBean.getUnits_name();
                price = multiUnitsBean.getWhole_price();
                unitTxt = multiUnitsBean.getUnits_type();
            }
        }

        String tips = "";
        // The same suffix is added for multi-spec items and for items with tiered number_price
        // entries; other items get none.
        if (!"0".equals(goodsItem.getMulti_id())) {
            tips = " 起";
        } else if (!CollectionUtils.isEmpty(goodsItem.getNumber_price())) {
            tips = " 起";
        }

        String promoPrice = getPromotionPriceText(goodsItem);

        //只有基本单位显示促销价
        String basePromoPrice = !"base_units".equals(unitTxt) ? null : promoPrice;

        // priceUnit is always the order unit's name, while headPriceUnit is the displayed unit
        // chosen above.
        return buildPriceTagList(price, getDiscountPrice(multiUnitsBean, goodsItem),
                goodsItem.getSelling_price(),
                basePromoPrice,
                "base_units".equals(goodsItem.getOrder_units()) ?
                        goodsItem.getBase_units() :
                        "container_units".equals(goodsItem.getOrder_units()) ?
                                goodsItem.getContainer_units() :
                                goodsItem.getMiddle_units(), unit, tips);
    }

    /**
     * 获取促销价文案
     */
    private String getPromotionPriceText(GoodsItem goodsItem) {
        String promoPrice = goodsItem.getPromotion_price();

        //特价商品，没有特价价格，先用批发价格
        if (StringUtil.isNullOrEmpty(promoPrice) && "special".equals(goodsItem.getPromotion_type())) {
            promoPrice = goodsItem.getWhole_price();
        }
        return promoPrice;
    }

    /**
     * 构建所有的价格，secondPriceTxt 未使用
     */
    private List<PriceTagItem> buildPriceTagList(String wholePriceTxt, String secondPriceTxt,
                                                 String selling,
                                                 String discountPrice,
                                                 String priceUnit,
                                                 String headPriceUnit,
                                                 String tips) {
        // Produces one or two tags: a special-price tag when a promotion price is given, else a
        // normal-price tag with head unit and suffix, followed by an original-price tag when the
        // selling price is nonzero.
        List<PriceTagItem> li = new ArrayList<>();

        //特价价格优先展示, 如果没有特价价格，才显示批发价
        if (!StringUtil.isNullOrEmpty(discountPrice)) {
            li.add(new PriceTagItem(discountPrice, priceUnit, null, null, PriceTagItem.PriceType.SPECIAL_PRICE, null));
        } else {
            li.add(new PriceTagItem(wholePriceTxt, priceUnit, headPriceUnit, null, PriceTagItem.PriceType.NORMAL_PRICE, tips));
        }

        if (NumberUtil.toDouble(selling) != 0) {
            li.add(new PriceTagItem(selling, priceUnit, null, null, PriceTagItem.PriceType.ORG_PRICE, null));
        }

        return li;
    }

    /**
     * Uses the chosen bean's discount price when it is numeric and positive; otherwise, for an
     * item whose unit is "base_units", checks the last entry of units_list the same way; every
     * other case returns null.
     */
    private String getDiscountPrice(MultiUnitsBean multiUnitsBean, GoodsItem goodsItem) {
        String secondPriceTxt;
        //获取优惠价格
        if (multiUnitsBean != null && StringUtil.isNumeric(multiUnitsBean.getDiscount_price())
                && NumberUtil.toDouble(multiUnitsBean.getDiscount_price()) > 0) {

            secondPriceTxt = multiUnitsBean.getDiscount_price();
        } else if (multiUnitsBean != null &&
                "base_units".equals(goodsItem.getUnits())) {
            //基本单位获取不到优惠价格的，优惠价格为空
            MultiUnitsBean baseBean = goodsItem.getUnits_list().get(goodsItem.getUnits_list().size() - 1);

            if (StringUtil.isNumeric(baseBean.getDiscount_price())
                    && NumberUtil.toDouble(baseBean.getDiscount_price()) > 0) {
                secondPriceTxt = baseBean.getDiscount_price();
            } else {
                secondPriceTxt = null;
            }
        } else {
            secondPriceTxt = null;
        }
        return secondPriceTxt;
    }

    /**
     * Returns the first entry whose units_type equals the item's chosen units; null for a missing
     * or empty list, or when no entry matches, including when no unit has been chosen.
     */
    private MultiUnitsBean findUnitsBean(GoodsItem goodsItem) {
        if (goodsItem == null || goodsItem.getUnits_list() == null
                || goodsItem.getUnits_list().size() == 0) {
            return null;
        }
        MultiUnitsBean unitsBean = null;
        for (MultiUnitsBean multiUnitsBean : goodsItem.getUnits_list()) {
            if (multiUnitsBean.getUnits_type().equals(goodsItem.getUnits())) {
                unitsBean = multiUnitsBean;
                break;
            }
        }
        return unitsBean;
    }

    /**
     * Turns an edited quantity into a CartRequest; nothing is checked or sent while no listener is
     * set.
     */
    private void sendCartRequest(GoodsItem goodsItem, String val, SingleInputView inputV, Holder holder) {

        MultiUnitsBean multiUnitsBean = findUnitsBean(goodsItem);
        if (onItemActionListener != null) {
            double stock = NumberUtil.toDouble(goodsItem.getStock());
            double cvsNumber = 1;
            String pu_units = null;
            if (holder.unitsChangeBtn.getTag() != null) {
                pu_units = holder.unitsChangeBtn.getTag().toString();
            }
            if (!"base_units".equals(pu_units)) {
                cvsNumber = NumberUtil.toDouble(multiUnitsBean == null ?
                        goodsItem.getConversion_number() : multiUnitsBean.getRate_number());
            }

            boolean isOpreation = false;
            String text = val;

            // Compares with the number stored on the item: an equal value sends nothing, a larger
            // one is an increase, a smaller one a decrease.
            String oldNumber = goodsItem.getNumber();
            if (NumberUtil.toDouble(oldNumber) < NumberUtil.toDouble(text)) {
                isOpreation = true;
            } else if (NumberUtil.toDouble(oldNumber) == NumberUtil.toDouble(text)) {
                return;
            }

            // In base units an increase below the minimum is raised to it: with min_order 5,
            // typing 2 from 0 sends "5.0" (String.valueOf of a double). A decrease to a nonzero
            // value below the minimum sends "0" instead, e.g. 5 down to 3 becomes 0.
            if (isOpreation) {
                if ("base_units".equals(pu_units)) {
                    if (StringUtil.isNullOrEmpty(val) || NumberUtil.toDouble(val) < NumberUtil.toDouble(goodsItem.getMin_order())) {
                        text = String.valueOf(NumberUtil.toDouble(goodsItem.getMin_order()));
                    }
                }
            } else {
                if ("base_units".equals(pu_units)) {
                    if (StringUtil.isNumeric(val) &&
                            NumberUtil.toDouble(val) < NumberUtil.toDouble(goodsItem.getMin_order())
                            && NumberUtil.toDouble(val) != 0) {
                        text = "0";
                    }
                }
            }
            // A shown below-minimum or over-stock tip stops the request, so the cart is not
            // changed.
            if (checkNumberTips(holder, goodsItem, text, holder.unitsChangeBtn.getTag().toString())) {
                return;
            }
            // The request carries the unit key taken from the switcher's tag.
            CartRequest cartRequest = CartRequest.getRequestInstance(goodsItem.getGoods_id(), goodsItem.getPrice_id(),
                    text, pu_units, goodsItem.getGoodsPromotion());

            onItemActionListener.onBack(ACTION_INPUT_CHANGE, (Integer) inputV.getTag(), cartRequest, inputV);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The footer is inflated on every call, but it is used as the row view only when the
        // footer type is requested.
        context = parent.getContext();
        footerView = createFooterView();
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new Holder(footerView);
        }

        Holder holder = new Holder(LayoutInflater.from(context)
                .inflate(R.layout.item_new_gds_list, parent, false));

        return holder;

    }

    /**
     * Footer holders skip ButterKnife binding, so their view fields stay null; onBindViewHolder
     * returns early for footer positions and never reads them.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.in_cart)
        TextView inCartV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.add_btn)
        TextView cartBtn;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.noseal)
        TextView stopV;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.tag_layout)
        TagFlowLayout tagLayout;
        @BindView(R.id.price_layout)
        TagFlowLayout priceLayout;
        @BindView(R.id.input)
        SingleInputView inputV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.cu)
        ImageView cuV;


        public Holder(View itemView) {
            super(itemView);
            if (itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The meaning of event and view depends on action; position is the row position stored in the
     * tapped view's tag.
     */
    public interface OnBackListener {
        void onBack(int action, int position, Object event, View view);
    }

}
