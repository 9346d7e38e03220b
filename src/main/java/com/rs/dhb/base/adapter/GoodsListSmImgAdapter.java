/*
 * Binds GoodsItem records into RecyclerView rows that show a picture, a title, promotion, price
 * and tip tags, and either a cart button or a quantity input with a unit switcher. A single
 * back-to-top footer row can be appended. Rows are filled in the payload overload of
 * onBindViewHolder through bindItem, which takes the cart-button path when multi_id is not "0" and
 * the input path otherwise. User actions leave through the shared OnBackListener as CART_ACTION,
 * INPUT_ACTION or ITEM_ACTION. Callers push cart results back with refreshCartState, which
 * bindItem also uses. numberCache keeps the last quantity per position, so repeated input values
 * are ignored and order rules can be checked.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.goods.model.TipsTagItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.ImageUrlUtils;
import com.rs.dhb.view.CuPromotionChecker;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;
import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListSmImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Action codes passed as the first argument of OnBackListener.onBack: 100 for the cart button,
     * 200 (INPUT_ACTION) for quantity or unit changes carrying a CartRequest, and 300
     * (ITEM_ACTION) for picture or title taps.
     */
    public static final int CART_ACTION = 100;
    /**
     * Results of checkOrderStatus. showStatusTips returns true only for the two non-zero values,
     * and that true makes buildCartRequest return null.
     */
    public static final int STATUS_OUT_OF_STOCK = 2;  //库存不足
    public static final int STATUS_BELOW_MIN= 1;  //低于起订量
    public static final int STATUS_NORMAL= 0;

    /**
     * Called from the footer's back_top view. It may be null, in which case taps do nothing.
     */
    private OnBackTopListener backTopListener;

    public interface OnBackTopListener{
        void onBackTop();
    }

    public static final int INPUT_ACTION = 200;
    public static final int ITEM_ACTION = 300;
    /**
     * bindItem compares displayType with the literals 1 and 2. Any other value leaves the image
     * layout size untouched and asks for a picture URL sized 0.
     */
    public static final int LAYOUT_SMALL = 1;
    public static final int LAYOUT_LARGE = 2;
    private int displayType = LAYOUT_LARGE;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * The footer row exists only while both footerShown and backTopEnabled are true; getItemCount
     * and getItemViewType both test the pair.
     */
    private boolean footerShown = false;
    private boolean backTopEnabled = false;
    /**
     * Captured in onCreateViewHolder and null until the first holder is created, so
     * createFooterView cannot run earlier.
     */
    private Context context;
    private List<GoodsItem> goodsList;
    /**
     * The footer view inflated most recently. Holder's constructor compares its itemView with this
     * to skip view binding for the footer.
     */
    private View footerView;
    /**
     * Receives every outward action. Each call is guarded by a null check, so without a listener
     * the rows only display.
     */
    private GoodsListBigImgAdapter.OnBackListener itemClickListener;
    private boolean smallImage;

    /**
     * Quantity string last seen for each adapter position on the input path. bindItem seeds it,
     * onValueChanged and refreshCartState update it, and this class never clears it, so keys
     * follow positions rather than goods.
     */
    private Map<Integer,String> numberCache = new HashMap<>();

    public GoodsListSmImgAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public GoodsListSmImgAdapter(List<GoodsItem> goodsList,boolean smallImage) {
        this.goodsList = goodsList;
        this.smallImage = smallImage;
    }

    public void setDisplayType(int displayType){
        this.displayType = displayType;
    }

    public void setBackTopEnabled(boolean enabled){
        this.backTopEnabled = enabled;
    }
    public boolean isBackTopEnabled(){
        return this.backTopEnabled;
    }

    public void setFooterShown(boolean show){
        this.footerShown = show;
    }
    public void setOnBackListener(GoodsListBigImgAdapter.OnBackListener listener){
        this.itemClickListener = listener;
    }

    public void setBackTopListener(OnBackTopListener listener){
        backTopListener = listener;
    }

    private void cacheNumber(int position, String number) {
        numberCache.put(position, number);
    }

    private View createFooterView() {
        // Inflated without a parent, so the FrameLayout params are set by hand below. It uses the
        // context field, which onCreateViewHolder assigns first.
        View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footerView.setLayoutParams(params);

        footerView.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backTopListener != null){
                    backTopListener.onBackTop();
                }
            }
        });
        return footerView;
    }

    /**
     * Example: 20 goods with both flags true give a count of 21, and position 20 is the footer. If
     * either flag is false the count is 20.
     */
    @Override
    public int getItemCount() {
        if(footerShown && backTopEnabled ){
            return goodsList.size() + 1;
        }else {
            return goodsList.size();
        }
    }

    /**
     * RecyclerView binds through this payload overload. It does not call the two-argument
     * overload, ignores the payloads and always rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The footer needs no binding, because its click listener was attached when it was
        // created.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // Indexes by the holder's layout position rather than the position argument. bindItem
        // stores that same layout position in the view tags that the click handlers read back.
        final GoodsItem item = goodsList.get(holder.getLayoutPosition());
        final Holder itemHolder = (Holder)holder;
        bindItem(item,itemHolder);

        itemHolder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    // Reports the position that bindItem saved in titleV's tag, together with the
                    // goods name and the image view.
                    itemClickListener.onBack(ITEM_ACTION,(Integer) itemHolder.titleV.getTag(),item.getGoods_name(),itemHolder.imgV);
                }
            }
        });

        itemHolder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onBack(ITEM_ACTION,(Integer) itemHolder.titleV.getTag(),item.getGoods_name(),itemHolder.imgV);
                }
            }
        });
    }

    /**
     * Updates one row after a cart change. isAddCart selects the cart-button badge, otherwise the
     * quantity input and unit button are updated. A successful result shows number and caches it
     * under the holder's layout position. A failed cart-button result falls back to cacheNum.
     */
    public void refreshCartState(boolean isAddCart, boolean isCartSuccess, Holder holder, int position, String cacheNum, double number, String unitsTag) {
        int pos = holder.getLayoutPosition();

        if (isAddCart) {
            if (isCartSuccess) {
                // Zero clears the badge and restores the plain background, and anything above 999
                // shows "999+". Example: 1200 gives "999+", while 12 gives
                // CommonUtils.formatQuantity("12.0") because the double is turned into a string
                // first.
                if (number == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    if(number>999)
                        holder.cartBtn.setText("999+");
                    else
                        holder.cartBtn.setText(CommonUtils.formatQuantity(String.valueOf(number)));
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                // On failure, the previous quantity is shown only if cacheNum is numeric and
                // non-zero; otherwise the empty badge is shown.
                if (StringUtil.isNumeric(cacheNum)&& Double.valueOf(cacheNum)!=0) {
                    if(Double.valueOf(cacheNum)>999)
                        holder.cartBtn.setText("999+");
                    else
                        holder.cartBtn.setText(CommonUtils.formatQuantity(cacheNum));
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                } else {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }
            }
        } else {
            if (isCartSuccess) {
                // A visible input always receives the confirmed number. A hidden input is changed
                // only when it holds a different numeric value.
                if (StringUtil.isNumeric(holder.inputV.getNum()) && Double.valueOf(holder.inputV.getNum()) != number) {
                    holder.inputV.setNum(String.valueOf(number));
                } else if (holder.inputV.getVisibility() == View.VISIBLE) {
                    holder.inputV.setNum(String.valueOf(number));
                }

                // A non-null unitsTag means the unit was switched, so the button text, its tag and
                // the item's units are updated and the price tags are rebuilt. An unrecognised tag
                // leaves the button alone but is still stored as the item's units.
                if (unitsTag != null) {
                    GoodsItem changeItem = goodsList.get(pos);
                    if (unitsTag.equals("base_units")) {
                        holder.unitsChangeBtn.setText(changeItem.getBase_units());
                        holder.unitsChangeBtn.setTag("base_units");
                    } else if (unitsTag.equals("container_units")) {
                        holder.unitsChangeBtn.setText(changeItem.getContainer_units());
                        holder.unitsChangeBtn.setTag("container_units");
                    } else if (unitsTag.equals("middle_units")) {
                        holder.unitsChangeBtn.setText(changeItem.getMiddle_units());
                        holder.unitsChangeBtn.setTag("middle_units");
                    }
                    changeItem.setUnits(unitsTag);
                    bindPriceTags(holder.priceLayout, changeItem);
                }
            }
        }
        // Only confirmed numbers are cached, so after a failure the old value stays in place for
        // the next comparison in onValueChanged.
        if (isCartSuccess){
            cacheNumber(pos, String.valueOf(number));
        }
    }

    /**
     * Rebuilds the price row. The unit name and type come from the item's chosen units, or from
     * order_units when none is chosen, and base units are used for any other value. The price is
     * price, or whole_price when price is empty. When ConfigHelper.showSmallUnitPrice() is false,
     * a matching units_list entry overrides the name, price and type; when it is true, base units
     * are forced.
     */
    private void bindPriceTags(TagFlowLayout tagLayout, GoodsItem item) {
        String showName = item.getBase_units();
        String unitType = item.getUnits();
        if (StringUtil.isNullOrEmpty(item.getUnits())){
            if ("container_units".equals(item.getOrder_units())){
                showName = item.getContainer_units();
            }else if ("middle_units".equals(item.getOrder_units())) {
                showName = item.getMiddle_units();
            }
            unitType = item.getOrder_units();
        }else {
            if ("container_units".equals(item.getUnits())){
                showName = item.getContainer_units();
            }else if ("middle_units".equals(item.getUnits())) {
                showName = item.getMiddle_units();
            }
        }
        String adjustablePrice = item.getWhole_price();
        if (!StringUtil.isNullOrEmpty(item.getPrice())){
            adjustablePrice = item.getPrice();
        }
        MultiUnitsBean currentUnit = findCurrentUnit(item);
        if (!ConfigHelper.showSmallUnitPrice()){      //false代表不是基本单位
            if (currentUnit != null){
                showName = currentUnit.getUnits_name();
                adjustablePrice = currentUnit.getWhole_price();
                unitType = currentUnit.getUnits_type();
            }
        }else {
            showName = item.getBase_units();
            unitType = "base_units";
        }
        // The suffix is added to the normal price tag when multi_id is not "0" or when
        // number_price is not empty.
        String priceFallback = "";
        if(!"0".equals(item.getMulti_id())){
            priceFallback = " 起";
        }else if (!CollectionUtils.isEmpty(item.getNumber_price())){
            priceFallback = " 起";
        }

        // The map holds "unit" and "price" only when a discount applies. Otherwise both lookups
        // below return null and no offer tag is added.
        Map<String,String> map = buildUnitPriceMap(currentUnit,item);
        //促销和特价
        String specialPriceRaw = getPromotionPrice(item);

        // A promotion or special price replaces the normal price only while the displayed unit
        // type is base_units.
        String specialPrice = null;
        if ("base_units".equals(unitType)) {
            specialPrice = specialPriceRaw;
        }
        // Any order_units other than base_units or container_units, including null, takes the
        // middle unit name.
        String secondUnitName = "";   //订货单位
        if ("base_units".equals(item.getOrder_units())) {
            secondUnitName = item.getBase_units();
        }else if ("container_units".equals(item.getOrder_units())) {
            secondUnitName = item.getContainer_units();
        }else{
            secondUnitName = item.getMiddle_units();
        }
        tagLayout.setAdapter(new PriceTagAdapter(
                buildPriceTags(adjustablePrice,
                        map.get("price"),
                        item.getSelling_price(),
                        specialPrice,
                        secondUnitName,
                        map.get("unit"),
                        showName,
                        priceFallback)));
    }
    /**
     * Returns promotion_price. When that is empty and promotion_type is "special", whole_price
     * stands in; otherwise the empty value is returned, and buildPriceTags treats it as no special
     * price.
     */
    private String getPromotionPrice(GoodsItem item) {
        final String promotionPrice = item.getPromotion_price();
        if (StringUtil.isNullOrEmpty(promotionPrice)){
            //is special
            if ("special".equals(item.getPromotion_type())) {
                return item.getWhole_price();
            }
        }
        return promotionPrice;
    }

    private List<PriceTagItem> buildPriceTags(String adjustablePrice,
                                              String offerPrice,
                                              String originPrice,
                                              String specialPrice,
                                              String defaultUnit,
                                              String offerUnit,
                                              String adjustableUnit,
                                              String priceFallback) {
        List<PriceTagItem> tags = new ArrayList<>();
        if (!StringUtil.isNullOrEmpty(specialPrice)) {
            tags.add(new PriceTagItem(specialPrice, defaultUnit, adjustableUnit, offerUnit, PriceTagItem.PriceType.SPECIAL_PRICE,null));

        }else{
            tags.add(new PriceTagItem(adjustablePrice, defaultUnit, adjustableUnit, offerUnit, PriceTagItem.PriceType.NORMAL_PRICE, priceFallback));

        }
        if (NumberUtil.toDouble(originPrice) != 0) {
            tags.add(new PriceTagItem(originPrice, defaultUnit, adjustableUnit, offerUnit, PriceTagItem.PriceType.ORG_PRICE, null));

        }
        if (!StringUtil.isNullOrEmpty(offerPrice)) {
            tags.add(new PriceTagItem(offerPrice, defaultUnit, adjustableUnit, offerUnit, PriceTagItem.PriceType.OFFER_PRICE, null));

        }
        return tags;
    }
    /**
     * Picks the discount shown as the offer price. It uses the current unit's discount_price when
     * that is numeric and above 0. Failing that, if a current unit exists and the item's units are
     * base_units, it uses the discount of the last units_list entry. When neither applies the map
     * is empty.
     */
    private Map<String, String> buildUnitPriceMap(MultiUnitsBean sumUnit, GoodsItem itemData) {
        Map<String, String> mapStr = new HashMap<>();
        if (sumUnit != null && StringUtil.isNumeric(sumUnit.getDiscount_price()) && NumberUtil.toDouble(sumUnit.getDiscount_price()) > 0){
            mapStr.put("unit",sumUnit.getUnits_name());
            mapStr.put("price",sumUnit.getDiscount_price());
        }else if(sumUnit != null && "base_units".equals(itemData.getUnits())){
            MultiUnitsBean lastUnit = itemData.getUnits_list().get(itemData.getUnits_list().size() -1);
            if (StringUtil.isNumeric(lastUnit.getDiscount_price()) && NumberUtil.toDouble(lastUnit.getDiscount_price()) >0){
                mapStr.put("unit",lastUnit.getUnits_name());
                mapStr.put("price",lastUnit.getDiscount_price());
            }
        }
        return mapStr;
    }

    /**
     * Returns the first units_list entry whose type equals order_units, or null when the list is
     * null or nothing matches.
     */
    private MultiUnitsBean findOrderUnit(GoodsItem item) {
        if (item.getUnits_list() == null)
            return null;
        for (MultiUnitsBean unit : item.getUnits_list()) {
            if (unit.getUnits_type().equals(item.getOrder_units())) {
                return unit;
            }
        }
        return null;
    }
    /**
     * Same lookup against the item's chosen units. It returns the first match, or null for a null
     * item, a null or empty list, or no match.
     */
    private MultiUnitsBean findCurrentUnit(GoodsItem item) {
        if (item == null || item.getUnits_list() == null || item.getUnits_list().size()==0)
            return null;
        MultiUnitsBean currentUnit = null;
        for (MultiUnitsBean unit : item.getUnits_list()) {
            if (unit.getUnits_type().equals(item.getUnits())) {
                currentUnit = unit;
                break;
            }

        }
        return currentUnit;
    }

    /**
     * Fills one row from the item and also changes the item: the picture URL is replaced by its
     * sized form, and on the input path the number and units are reset from the cart. The image
     * size is worked out first because the picture URL is sized with it.
     */
    @SuppressLint("SetTextI18n")
    private void bindItem(final GoodsItem item, final Holder holder) {
        MultiUnitsBean currentUnit = findCurrentUnit(item);

        ViewGroup.LayoutParams params = holder.imgV.getLayoutParams();
        int imgSize = 0;
        // displayType 2 (LAYOUT_LARGE) uses 230dip images and 28dip titles. 1 (LAYOUT_SMALL) uses
        // 164dip images, 26dip titles and a 76dip input.
        if(2==displayType){
            imgSize = CommonUtils.getDimenPixelSizeById(R.dimen.dimen_230_dip);
            params.width =imgSize;
            params.height = CommonUtils.getDimenPixelSizeById(R.dimen.dimen_230_dip);
            holder.titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX,CommonUtils.getDimenPixelSizeById(R.dimen.dimen_28_dip));
        }else if(1==displayType){
            imgSize = CommonUtils.getDimenPixelSizeById(R.dimen.dimen_164_dip);
            params.width = imgSize;
            params.height = CommonUtils.getDimenPixelSizeById(R.dimen.dimen_164_dip);
            holder.titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX,CommonUtils.getDimenPixelSizeById(R.dimen.dimen_26_dip));

            holder.inputV.setInputSize(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_76_dip));
        }
        holder.imgV.setLayoutParams(params);
        // The sized URL is written back into the item, so a later bind of the same item starts
        // from that stored URL.
        if(item.getGoods_picture()!=null){
            item.setGoods_picture(ImageUrlUtils.getSizedUrl(item.getGoods_picture(),imgSize,"首页-搜索界面/分类界面/全部商品"));
            holder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        // The layout position goes into the tags of the title, the cart button and the input, so
        // each listener reports the row it belongs to.
        final int position = holder.getLayoutPosition();
        holder.titleV.setTag(Integer.valueOf(position));

        String title = item.getGoods_name();
        // Only translation "2" adds the ys icon; otherwise -1 is passed.
        int iconRes = -1;
        if ("2".equals(item.getTranslation())) {
            iconRes = R.drawable.ys;
        }
        CommonUtils.setTextWithIcon(holder.titleV, title, iconRes);

        //promotions
        bindPromotions(holder.tagLayout,
                item.getPromotion_type(),
                item.getGoods_type(),
                item.getGoods_new_type(),
                item.getGoodsPromotion());

        //CU图标
        if (CuPromotionChecker.shouldShowCu(item)) {
            holder.cuV.setVisibility(View.VISIBLE);
        }else {
            holder.cuV.setVisibility(View.GONE);
        }
        bindPriceTags(holder.priceLayout, item);

        // When multi_id is not "0", the row uses the cart button. Its badge shows CartHelper's
        // total cart quantity for the goods id, and a tap sends CART_ACTION with the goods id.
        if(!"0".equals(item.getMulti_id())){
            refreshCartState(true,false,holder,position, CartHelper.sumCartQuantity(item.getGoods_id()),0,null);

            // is_out_of_stock must be non-null here. "true" swaps the buy controls for the
            // inventory_control_name text.
            if(item.getIs_out_of_stock().equals("true")){  //断货
                holder.cartBtn.setVisibility(View.GONE);
                holder.inputV.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            }else {                                      //可购买
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.inputV.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }
            holder.cartBtn.setTag(Integer.valueOf(position));
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onBack(CART_ACTION,(Integer)v.getTag(),item.getGoods_id(),null);
                    }
                }
            });
            // The unit switch, the tip row and the status text are hidden on this path because no
            // quantity is typed into the row.
            holder.unitsChangeBtn.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.tipsText.setVisibility(View.GONE);
        }else {
            if(item.getIs_out_of_stock().equals("true")){ //断货
                holder.cartBtn.setVisibility(View.GONE);
                holder.inputV.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            }else {
                holder.cartBtn.setVisibility(View.GONE);//可购买
                holder.inputV.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }

            // The cart entry is found by goods id plus a key built from price_id and the
            // promotion, and its quantity and units overwrite the item's. With no entry the item
            // resets to "0" in its order units.
            String priceKey = CartHelper.buildCartKeyFor(item.getPrice_id(),item.getGoodsPromotion());
            CartShowResult.CartShowBean cartShowBean = CartHelper.findCartShowBean(item.getGoods_id(),priceKey);
            if (cartShowBean != null){
                item.setNumber(cartShowBean.quantity);
                item.setUnits(cartShowBean.units);
            }else {
                item.setNumber("0");
                item.setUnits(item.getOrder_units());
            }
//            设置单位选择
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            // The button text and tag default to base units, and the chosen units (or order_units
            // when none) can pick container or middle instead. buildCartRequest, checkOrderStatus
            // and buildEditItem read this tag as the selected unit.
            String text = item.getBase_units();
            String tag = "base_units";
            holder.unitsChangeBtn.setUnitsData(item.getUnits_list(),item.getBase_units());
            if (StringUtil.isNullOrEmpty(item.getUnits())){
                if ("container_units".equals(item.getOrder_units())){
                    text = item.getContainer_units();
                    tag = "container_units";
                }else if ("middle_units".equals(item.getOrder_units())) {
                    text = item.getMiddle_units();
                    tag = "middle_units";
                }
            }else {
                if ("container_units".equals(item.getUnits())){
                    text = item.getContainer_units();
                    tag = "container_units";
                }else if ("middle_units".equals(item.getUnits())) {
                    text = item.getMiddle_units();
                    tag = "middle_units";
                }
            }
            holder.unitsChangeBtn.setText(text);
            holder.unitsChangeBtn.setTag(tag);
            //设置单位是否可切换
            //设置绑定事件
            if (item.getBase_units().equals(item.getContainer_units()) || (item.getUnits_list() != null ? item.getUnits_list().size()<=1 : (StringUtil.isNullOrEmpty(item.getContainer_units()) || item.getOrder_units().equals("container_units")))){
                holder.unitsChangeBtn.setStyle(R.drawable.btn_rect_gray_round,R.drawable.arrow_d_gray);
                if(item.getOrder_units().equals("base_units")){
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            }else {
                holder.unitsChangeBtn.setStyle(R.drawable.btn_rect_orange_round,R.drawable.orange_arrow_down);

                holder.unitsChangeBtn.setChangeListener(new MultiUnitButton.OnUnitChangeListener() {
                    @Override
                    public void onUnitChange(MultiUnitButton view, String unit) {
                        // An unknown unit value skips every case and changes nothing, but the
                        // request and price refresh below still run.
                        switch(unit){
                            case "base_units":
                                view.setText(item.getBase_units());
                                view.setTag("base_units");
                                item.setUnits("base_units");
                                break;
                            case "container_units":
                                view.setText(item.getContainer_units());
                                view.setTag("container_units");
                                item.setUnits("container_units");
                                break;
                            case "middle_units":
                                view.setText(item.getMiddle_units());
                                view.setTag("middle_units");
                                item.setUnits("middle_units");
                                break;
                        }
                        String num = holder.inputV.getNum();

                        //进行数量修正
                        if (itemClickListener != null){
                            // With is_double_sell "1" and a switch to the order unit, the quantity
                            // is rounded down to a multiple of min_order. Example: num "7" and
                            // min_order 3 give 7 - 1 = 6, which is sent as "6.0".
                            if (StringUtil.isNumeric(num)){
                                if ("1".equals(item.getIs_double_sell())){
                                    if (item.getOrder_units().equals(unit)){
                                        if (NumberUtil.mod(NumberUtil.toDouble(num),NumberUtil.toDouble(item.getMin_order())) != 0){
                                            num = String.valueOf(NumberUtil.toDouble(num) - NumberUtil.mod(NumberUtil.toDouble(num),NumberUtil.toDouble(item.getMin_order())));
                                        }
                                    }
                                }
                                if (itemClickListener != null){
                                    // A null request means checkOrderStatus flagged the quantity
                                    // and showStatusTips has already shown why, so nothing is
                                    // sent.
                                    CartRequest request = buildCartRequest(holder,item,num);
                                    if (request != null){
                                        itemClickListener.onBack(INPUT_ACTION,position,request,holder.inputV);
                                    }
                                }
                            }
                        }
                        // Price tags follow the new unit whether or not a request went out.
                        bindPriceTags(holder.priceLayout,item);
                    }
                });
            }

            //设置输入框数量
            numberCache.put(position,item.getNumber());
            // The cache was just seeded with the cart quantity, so the first input event is
            // compared against it. The tag gives the input its row position.
            holder.inputV.setTag(Integer.valueOf(position));
            holder.inputV.setNum(item.getNumber());
            // The edit item is built only when the input view asks for it, so it reflects the unit
            // button's state at that moment.
            holder.inputV.setLoadCallback(new SingleInputView.LoadCallback() {
                @Override
                public void onLoad() {
                    holder.inputV.putItem(buildEditItem(item,holder),new int[0]);
                }
            });

            holder.inputV.setValueChanged(new SingleInputView.ValueChangedListener() {

                @Override
                public void onValueChanged(String num) {
                    // A missing cache entry and an empty input both count as "0". Values are
                    // compared as doubles, so "2" followed by "2.0" counts as no change and
                    // returns early. num must otherwise parse as a number, or Double.valueOf
                    // throws.
                    String cacheNum = numberCache.get(position);
                    if(StringUtil.isNullOrEmpty(cacheNum)){
                        cacheNum="0";
                        numberCache.put(position,cacheNum);
                    }
                    if(StringUtil.isNullOrEmpty(num)){
                        num="0";
                    }
					if(Double.valueOf(numberCache.get(position)).doubleValue()==Double.valueOf(num).doubleValue()){
						return;
					}
                    // The cache is updated before validation, so a rejected quantity is still
                    // remembered and entering the same value again is ignored.
                    numberCache.put(position,num);
                    if (itemClickListener != null){
                        CartRequest request = buildCartRequest(holder,item,num);
                        if (request != null){
                            itemClickListener.onBack(INPUT_ACTION,position,request,holder.inputV);
                        }
                    }
                }
            });
            // available_number gets the stock label prefixed unless it already contains it. An
            // empty value produces no tip.
            String availableNumber = "";
            if (!StringUtil.isNullOrEmpty(item.getAvailable_number())){
                if (item.getAvailable_number().contains("库存")){
                    availableNumber = item.getAvailable_number();
                }else {
                    availableNumber = "库存"+item.getAvailable_number();
                }
            }
            // The minimum-order tip is built only when the order unit is found in units_list and
            // has a name. The limit tip appears only when limit_order is non-zero.
            String minOrderStr = "";
            MultiUnitsBean orderUnit = findOrderUnit(item);
            String name = null;
            if (orderUnit != null && (name = orderUnit.getUnits_name()) != null){
                minOrderStr = item.getMin_order() + name + "起订";
            }
            String limitNumStr = "";
            if (NumberUtil.toDouble(item.getLimit_order()) !=0){
                limitNumStr = "限购"+item.getLimit_order() + item.getUnitName(item.getLimit_units());
            }
            // bindTips drops the empty strings, so only the tips that apply are shown.
            bindTips(holder.infoLayout,minOrderStr,limitNumStr,availableNumber);

            //判断当前状态
            String number = numberCache.get(position);
            // Rechecks the cached quantity in the button's unit, so a rule message reappears when
            // the row is rebound.
            int status = checkOrderStatus(item,number,holder.unitsChangeBtn.getTag().toString());
            boolean b = showStatusTips(item,status,holder);
        }
        // Extra info applies on both paths. The list view is hidden when ExtraInfo.getList returns
        // an empty result.
        List<ExtraInfo>  infos;
        //显示额外信息
        if (!CollectionUtils.isEmpty(infos = ExtraInfo.getList(item))){
            holder.infoLv.setVisibility(View.VISIBLE);
            holder.infoLv.setAdapter(new ExtraInfoAdapter(infos));
        }else {
            holder.infoLv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message for a rule status and returns true only in that case. For STATUS_NORMAL it
     * shows any errorMsg from the item's cart entry, or hides the text, and returns false.
     */
    private boolean showStatusTips(GoodsItem item, int status, Holder holder) {
        if(status == STATUS_BELOW_MIN){ //起订量不对
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(AppUtils.appContext.getString( R.string.qidingliang_nzs));
            return true;
        }else if(status == STATUS_OUT_OF_STOCK){    //库存不足
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(AppUtils.appContext.getString( R.string.kucunbuzu_qn7));
            return true;
        }else{
            String priceKey = CartHelper.buildCartKeyFor(item.getPrice_id(),item.getGoodsPromotion());
            CartShowResult.CartShowBean bean = CartHelper.findCartShowBean(item.getGoods_id(),priceKey);
            //如果有错误信息显示错误信息
            if (bean != null && !StringUtil.isNullOrEmpty(bean.errorMsg)){
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.tipsText.setText(bean.errorMsg);
            }else {
                holder.tipsText.setVisibility(View.GONE);
            }
            return false;
        }
    }

    /**
     * Empty or null strings are skipped, and the layout is made visible even when no tip remains.
     */
    private void bindTips(TagFlowLayout tagFlowLayout, String ... tipsStr) {

        List<TipsTagItem> list = new ArrayList<TipsTagItem>();
        for(String tip :tipsStr){
            if(!StringUtil.isNullOrEmpty(tip)){
                list.add(new TipsTagItem(tip));
            }
        }
        tagFlowLayout.setVisibility(View.VISIBLE);
        tagFlowLayout.setAdapter(new TipsTagAdapter(list));
    }

    /**
     * Tags come from PromotionInfo.getPromotions, and the row is hidden when that gives an empty
     * result.
     */
    private void bindPromotions(TagFlowLayout tagLayout, String promotionType, String goodsType, List<GoodsItem.GoodsNewType> goodsNewType, GoodsItem.GoodsPromotion goodsPromotion) {
        List<PromotionInfo> promotions = PromotionInfo.getPromotions(promotionType,
                goodsType,
                goodsNewType,
                goodsPromotion);
        if(!CollectionUtils.isEmpty(promotions)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new PromotionTagAdapter(promotions));
        }else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * False when units_list is empty or the order unit is base. For a middle order unit it is true
     * only when no container entry exists. For any other order unit it is true only when no middle
     * entry exists.
     */
    private boolean hasUnitChoice(GoodsItem item) {
        if (CollectionUtils.isEmpty(item.getUnits_list())) return false;

        if ("base_units".equals(item.getOrder_units())){
            return false;
        }

        if ("middle_units".equals(item.getOrder_units())){
            for (MultiUnitsBean unit : item.getUnits_list()){
                if ("container_units".equals(unit.getUnits_type())){
                    return false;
                }
            }
            return true;
        }else {
            for (MultiUnitsBean unit : item.getUnits_list()){
                if ("middle_units".equals(unit.getUnits_type())){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Checks num in the unit selected on the button. If the quantity breaks a rule it shows the
     * tip and returns null; otherwise it returns a request for the goods id, price_id, quantity,
     * unit tag and promotion.
     */
    private CartRequest buildCartRequest(Holder holder, GoodsItem item, String num) {
        String unitsTag = holder.unitsChangeBtn.getTag().toString();
        int status = checkOrderStatus(item,num,unitsTag);
        boolean b = showStatusTips(item,status,holder);
        if (b){
            return null;
        }
        CartRequest request = CartRequest.getRequestInstance(item.getGoods_id(), item.getPrice_id(), num, unitsTag,item.getGoodsPromotion());
        return request;
    }

    /**
     * Builds the limits the input view enforces. Stock caps the input only when inventory_control
     * is "N"; otherwise the cap is 99999999. min_order defaults to 1 when it is not numeric. A
     * unit button that is not shown means base units.
     */
    private SimpleEditItem buildEditItem(GoodsItem item, Holder holder) {
        MultiUnitsBean currentUnit = findCurrentUnit(item);
        final boolean stopCvs = "N".equals(item.getInventory_control());

        final double maxStock = stopCvs ? Double.valueOf(item.getStock()) : 99999999;
        final double minOrder = StringUtil.isNumeric(item.getMin_order())
                ? Double.valueOf(item.getMin_order()) : 1;
        String chosenUnit = "base_units";
        String unitName = item.getBase_units();

        if (holder.unitsChangeBtn.isShown()){
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            unitName = holder.unitsChangeBtn.getText().toString();
        }

        //计算控制输入框小tip
        String inputTip = "";
        String minOrderunit = item.getBase_units();
        switch (item.getOrder_units()) {
            case "base_units":
                minOrderunit = item.getBase_units();
                break;
            case "middle_units":
                minOrderunit = item.getMiddle_units();
                break;
            case "container_units":
                minOrderunit = item.getContainer_units();
                break;
        }
        // The tip reads: min_order and the order unit name, then a double-sell or plain
        // minimum-order phrase. For a non-base current unit it adds a conversion such as
        // "1case=12piece", and finally available_number.
        inputTip = item.getMin_order() + minOrderunit + ("1".equals(item.getIs_double_sell()) ? AppUtils.appContext.getString( R.string.double_at_least_buy) : AppUtils.appContext.getString( R.string.qiding_zli));
        if (currentUnit != null && !"base_units".equals(currentUnit.getUnits_type())) {
            inputTip += "        1" + currentUnit.getUnits_name() + "=" + currentUnit.getRate_number() + item.getBase_units();
        }

        if (!StringUtil.isNullOrEmpty(item.getAvailable_number())){
            inputTip += AppUtils.appContext.getString( R.string._rwh)+item.getAvailable_number();
        }

        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = maxStock;
        editItem.minOrder = minOrder;
        editItem.limitNumber = maxStock;
        // The rate to base units is the current unit's rate_number, otherwise conversion_number;
        // whichever is used must parse as a number.
        editItem.cvsNumber = currentUnit == null ? Double.valueOf(item.getConversion_number())
                : Double.valueOf(currentUnit.getRate_number());
        editItem.orderUnit = item.getOrder_units();
        editItem.chosenUnit = chosenUnit;
        editItem.baseUnit = item.getBase_units();
        editItem.info = inputTip;
        editItem.inputNumber = holder.inputV.getNum();
        editItem.unit = unitName;
        editItem.is_double_sell = item.getIs_double_sell();
        editItem.goodsId = item.getGoods_id();
        editItem.priceId = item.getPrice_id();

        return editItem;
    }

    /**
     * Compares quantities in base units. min_order is scaled by base2middle_unit_rate or
     * conversion_number according to order_units, and num is multiplied by the selected unit's
     * rate. Example: min_order 2 with container order units and conversion 12 gives 24; num 1 at
     * rate 12 gives 12 < 24, so STATUS_BELOW_MIN. min_order and stock must parse as numbers.
     */
    private int checkOrderStatus(GoodsItem item, String num, String choseUnit) {
        double minOrder = Double.valueOf(item.getMin_order());
        double maxNum = Double.valueOf(item.getStock());
        MultiUnitsBean currentUnit = findCurrentUnit(item);
        // The rate is 1 for base units. Without a units_list match, any other selection uses
        // conversion_number.
        double cvsNum = 1;
        if(currentUnit!=null){
            cvsNum = Double.valueOf(currentUnit.getRate_number());
        }else if(!choseUnit.equals("base_units")){
            cvsNum = Double.valueOf(item.getConversion_number());
        }
        if(item.getOrder_units().equals("middle_units")){
            minOrder = minOrder*Double.valueOf(item.getBase2middle_unit_rate());
        }else if(item.getOrder_units().equals("container_units")){
            minOrder = minOrder*Double.valueOf(item.getConversion_number());
        }
        com.orhanobut.logger.Logger.t("tips").d("num:"+num+",min:"+minOrder+",stock:"+maxNum);
        // Zero is never flagged as below the minimum. Exceeding stock is an error only when
        // inventory_control is "N"; otherwise it counts as normal.
        if (NumberUtil.toDouble(num) != 0 && NumberUtil.toDouble(num)*cvsNum < minOrder){
            return STATUS_BELOW_MIN;
        }else if (NumberUtil.toDouble(num)*cvsNum > maxNum){
            if(item.getInventory_control().equals("N")){
                return STATUS_OUT_OF_STOCK;
            }else{
                return STATUS_NORMAL;
            }
        } else{
            return STATUS_NORMAL;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for createFooterView and for inflating item rows.
        this.context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if((viewType == TYPE_FOOTER)){
            // footerView is assigned before the Holder is created, because Holder's constructor
            // compares against it to skip binding.
            footerView = createFooterView();
            holder =  new Holder(footerView);
        }else {
            // Inflated without a parent, so the layout params of the root element in the layout
            // file are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.item_new_gds_list2, null);
            holder = new Holder(layout);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while both flags are set, which matches
        // getItemCount.
        if(footerShown && position == getItemCount() - 1 && backTopEnabled){
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }

    }

    /**
     * Empty on purpose, since all binding happens in the payload overload above.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

    public void setSmallImage(boolean b) {
        smallImage=b;
    }


    /**
     * Views of one row, filled by ButterKnife through GoodsListSmImgAdapter$Holder_ViewBinding. As
     * an inner class it can read the adapter's footerView.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.add_btn)
        TextView cartBtn;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.input)
        SingleInputView inputV;
        @BindView(R.id.tag_layout)
        TagFlowLayout tagLayout;
        @BindView(R.id.price_layout)
        TagFlowLayout priceLayout;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.tips_layout)
        TagFlowLayout infoLayout;
        @BindView(R.id.tips_text)
        TextView tipsText;
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.line_relative_rv)
        TextView lineRelation;
        @BindView(R.id.line_relative_rv1)
        TextView lineRelation1;
        @BindView(R.id.tv_relation)
        TextView tvRelation;
        @BindView(R.id.info_lv)
        RealHeightListView infoLv;
        @BindView(R.id.cu)
        ImageView cuV;

        public Holder(View itemView) {
            super(itemView);
            // The footer skips binding, so all of its view fields stay null. Only the adapter's
            // current footerView is recognised here.
            if(itemView == footerView){
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }
}
