/*
 * Binds one goods row of an order-placing list that has no option specs. It shows the name,
 * picture, code and minimum-order text, an editable unit price and quantity, a unit picker,
 * minus/add buttons, a running total and the stock. Price and quantity edits go through
 * TextWatchers that trim precision with restrictPrecision and write back into the goods item
 * (cart_price, cart_num, cart_units). They then recompute the total through refreshPriceTotal,
 * using getUnitRate and getUnitPrice, and set the tip and numberOk flag through validateQuantity.
 * Changes go to the OnOrderChangeListener as code 2 (quantity changed, with position and goods) or
 * code 200 (keyboard action). Each watcher is stored as a keyed view tag, so a recycled row drops
 * the previous row's watcher before new text is set.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.MultiUnitButton;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 没有规格的cell
 */
public class MSingleNoOptionsAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {


    public MSingleNoOptionsAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data) {
        super(layoutResId, data);
    }

    /**
     * Receives order events from every row: code 200 with position 0 and null payloads from
     * keyboard actions, and code 2 with the layout position and goods when a quantity changes.
     * Most calls check it for null, but the first-bind notification does not.
     */
    private MPlaceODAdapter.OnOrderChangeListener listener;

    public void setListener(MPlaceODAdapter.OnOrderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * BaseQuickAdapter calls this for each row being shown; all binding is done in bindGoods.
     */
    @Override
    protected void convert(BaseViewHolder helper, MPLGoodsListResult.MPLGoodsList item) {
        bindGoods(helper, item);
    }

    /**
     * Old watchers must be removed before any setText on the price and quantity fields. Otherwise
     * setting this row's values would fire the watchers of the goods that last used this recycled
     * view and overwrite that item's cart fields.
     */
    protected void bindGoods(final BaseViewHolder holder, final MPLGoodsListResult.MPLGoodsList goods) {

        //商品名
        TextView tvName = holder.getView(R.id.tv_name);
        String name = goods.getGoods_name();
        // buildHighlightedText styles the first four characters, so the prefix string receives the
        // grey badge and the name stays plain.
        if (goods.isPutAway()) {
            tvName.setText(buildHighlightedText(AppUtils.appContext.getString(R.string.xiajia_fex) + name));
        } else {
            tvName.setText(name);
        }
        //图片
        final SimpleDraweeView simpleDraweeView = holder.getView(R.id.sdv_img);
        if (goods.isHasPicture()) {
            if (goods.getGoods_picture() != null) {
                simpleDraweeView.setVisibility(View.VISIBLE);
                simpleDraweeView.setImageURI(Uri.parse(goods.getGoods_picture()));
            }
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }

        // The code line is shown only when goods_num is non-empty; otherwise the view is hidden so
        // a recycled row does not keep another item's code.
        if (!StringUtil.isNullOrEmpty(goods.getGoods_num())) {
            holder.setText(R.id.tv_code, AppUtils.appContext.getString(R.string.bianhao_stq) + goods.getGoods_num());
            holder.setVisible(R.id.tv_code, true);
        } else {
            holder.setVisible(R.id.tv_code, false);
        }

        //最小起订量
        holder.setVisible(R.id.tv_tips, false);

        // Picks the display name of the ordering unit. Without middle units, any order_units other
        // than "base_units" falls to the container name. With middle units, an unknown value
        // leaves the name empty. Example: order_units "middle_units" with middle name "box" gives
        // "box".
        String min_order_unit = "";
        if (goods.getMiddle_units() == null) {
            if(goods.getOrder_units().equals("base_units")){
                min_order_unit = goods.getBase_units();
            }else{
                min_order_unit = goods.getContainer_units();
            }
        } else {
            switch (goods.getOrder_units()) {
                case "container_units":
                    min_order_unit = goods.getContainer_units();
                    break;
                case "middle_units":
                    min_order_unit = goods.getMiddle_units();
                    break;
                case "base_units":
                    min_order_unit = goods.getBase_units();
                    break;
                default:
                    break;

            }
        }

        // The suffix depends on is_double_sell: "1" selects the must-buy-in-multiples wording, and
        // anything else selects the plain minimum wording. Example: min_order "6" and unit "box"
        // give "6box" plus that suffix.
        holder.setText(R.id.tv_odmin, goods.getMin_order() + min_order_unit +
                ("1".equals(goods.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli)));

        final EditText tvPrice = holder.getView(R.id.et_price);
        final EditText tvCount = holder.getView(R.id.mpet_e);
        final MultiUnitButton tvUnit = holder.getView(R.id.q_unit);
        final TextView tvTotal = holder.getView(R.id.tv_totle_price);
        // The watchers are kept under keyed tags (R.id.et_price, R.id.mpet_e) so they do not
        // collide with the plain tag on the count field, which holds the layout position.
        Object oldPriceWatcher = tvPrice.getTag(R.id.et_price);
        if (oldPriceWatcher instanceof TextWatcher) {
            tvPrice.removeTextChangedListener((TextWatcher) oldPriceWatcher);
        }
        Object oldCountWatcher = tvCount.getTag(R.id.mpet_e);
        if (oldCountWatcher instanceof TextWatcher) {
            tvCount.removeTextChangedListener((TextWatcher) oldCountWatcher);
        }

        //单价
        String defaultPrice = goods.getWhole_price();
        // A numeric cart price overrides whole_price. When it is absent, whole_price must parse as
        // a number because Double.valueOf is applied directly.
        if (StringUtil.isNumeric(goods.getCart_price())) {
            // 有购物车单价时优先使用
            defaultPrice = goods.getCart_price();
        }

        //单价
        tvPrice.setText(CommonUtils.formatPrice(Double.valueOf(defaultPrice)));
        // Done or unspecified actions send event 200 and return true, which consumes the action so
        // the default editor handling does not also run.
        tvPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (listener != null) {
                        listener.onOrderChange(200, 0, null, null);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Price editing is disabled only when the order settings exist and update_price_rights is
        // exactly "F".
        if (ConfigHelper.mOrderSet() != null && "F".equals(ConfigHelper.mOrderSet().getUpdate_price_rights())) {
            tvPrice.setEnabled(false);
        }
        // Because restrictPrecision edits the same Editable, it re-enters this method with the
        // corrected text. By the time the outer call continues, s already holds the trimmed value.
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                restrictPrecision(s, false);

                // Once a numeric price is stored here, refreshPriceTotal stops applying tier
                // prices, because tiers are used only while cart_price is not numeric.
                goods.setCart_price(s.toString());
                refreshPriceTotal(tvCount.getText().toString(), s.toString(), goods.getCart_price(),
                        tvUnit.getTag().toString(), getUnitRate(goods, tvUnit.getTag().toString()),
                        getUnitPrice(goods, tvUnit.getTag().toString()),
                        goods.getNumber_price(), tvTotal);
                //处理价格0
                if (StringUtil.isNumeric(s.toString())) {
                    // priceOk is true only for a numeric, non-zero price. Text such as "", "0" or
                    // "0.00" marks the item as not ready.
                    if (Double.valueOf(s.toString()) != 0) {
                        goods.setPriceOk(true);
                    } else {
                        goods.setPriceOk(false);
                    }
                } else {
                    goods.setPriceOk(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // The watcher is added after the initial setText, so binding the default price does not
        // fire it.
        tvPrice.addTextChangedListener(priceWatcher);
        tvPrice.setTag(R.id.et_price, priceWatcher);

        // The price is per base unit: refreshPriceTotal converts the count into base units before
        // multiplying by this price.
        holder.setText(R.id.tv_unit, "/" + goods.getBase_units());

        // A non-numeric cart_num is replaced by min_order, or by "1" when min_order is 0, and the
        // cart unit is reset to the ordering unit. min_order must be numeric for Double.valueOf.
        if (!StringUtil.isNumeric(goods.getCart_num())) {
            if (Double.valueOf(goods.getMin_order()) == 0) {
                goods.setCart_num("1");
            } else {
                goods.setCart_num(goods.getMin_order());//默认数量为最小起订量
            }
            goods.setCart_units(goods.getOrder_units());
        }

		/*自定义可输入框*/
        if (StringUtil.isNullOrEmpty(goods.getCart_num())) {
            tvCount.setText("");
        } else {
            tvCount.setText(goods.getCart_num());
            // 获取焦点
            tvCount.requestFocus();
            // 选中文字
            tvCount.setSelection(0, tvCount.getText().length());
        }

        tvCount.setTag(holder.getLayoutPosition());
        // Trims precision, maps empty text to "0" and compares it numerically with the stored
        // cart_num. An equal value returns early, so reformatting does not send events. Example:
        // cart_num "2" and typed "2." with accuracy 0 become "2", which matches, so nothing fires.
        // A real change stores the text, refreshes the total, validates and notifies with code 2.
        TextWatcher countWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                restrictPrecision(s, true);

                String sub = s.toString();
                if (StringUtil.isNullOrEmpty(sub)) {
                    sub = "0";
                }

                double subD = 0.0f;

                if (StringUtil.isNumeric(goods.getCart_num())) {
                    subD = Double.valueOf(goods.getCart_num());
                }

                if (subD == Double.valueOf(sub)) {
                    return;
                } else {
                    goods.setCart_num(sub);
                    refreshPriceTotal(s.toString(), tvPrice.getText().toString(), goods.getCart_price(),
                            tvUnit.getTag().toString(), getUnitRate(goods, tvUnit.getTag().toString()),
                            getUnitPrice(goods, tvUnit.getTag().toString()),
                            goods.getNumber_price(), tvTotal);

                    validateQuantity(goods, holder.getView(R.id.tv_tips));

                    if (listener != null) {
                        listener.onOrderChange(2, holder.getLayoutPosition(), goods, null);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // Added after the initial setText for the same reason as the price watcher.
        tvCount.addTextChangedListener(countWatcher);
        tvCount.setTag(R.id.mpet_e, countWatcher);

        // Unlike the price field, the quantity field also treats the Next action as finishing
        // input.
        tvCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (listener != null) {
                        listener.onOrderChange(200, 0, null, null);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The picker is shown only with more than one unit. Its tag, not its text, holds the unit
        // type that every total and rate lookup reads. Base and middle units get the orange
        // background; container units get none.
        if (goods.getUnits_list() != null && goods.getUnits_list().size() > 1) {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setUnitsList(goods.getUnits_list(), goods.getBase_units());

            if ("base_units".equals(goods.getOrder_units())) {
                //基本单位
                tvUnit.setText(goods.getBase_units());
                tvUnit.setTag("base_units");
                tvUnit.setBackgroundProxy(R.drawable.btn_rect_orange_round);
            } else if ("container_units".equals(goods.getOrder_units())) {
                tvUnit.setText(goods.getContainer_units());
                tvUnit.setTag("container_units");
                tvUnit.setBackgroundProxy(null);
            } else if ("middle_units".equals(goods.getOrder_units())) {
                tvUnit.setText(goods.getMiddle_units());
                tvUnit.setTag("middle_units");
                tvUnit.setBackgroundProxy(R.drawable.btn_rect_orange_round);
            }
            // When the ordering unit is container_units, the picker ignores changes, so the unit
            // stays fixed. Otherwise the new unit becomes the tag and the cart unit, and rateS
            // gives its base-unit conversion.
            tvUnit.setChangeListener(new MultiUnitButton.OnUnitChangeListener() {
                @Override
                public void onUnitChange(MultiUnitButton v, String s) {
                    if (goods.getOrder_units().equals("container_units")) {
                        return;
                    }
                    String rateS = "1";
                    switch (s) {
                        case "base_units":
                            v.setText(goods.getBase_units());
                            v.setTag("base_units");
                            goods.setCart_units("base_units");
                            break;
                        case "container_units":
                            v.setText(goods.getContainer_units());
                            v.setTag("container_units");
                            goods.setCart_units("container_units");
                            rateS = goods.getConversion_number();
                            break;
                        case "middle_units":
                            v.setText(goods.getMiddle_units());
                            v.setTag("middle_units");
                            goods.setCart_units("middle_units");
                            rateS = goods.getBase2middle_unit_rate();
                            break;
                        default:
                            break;
                    }

                    String currentCount = tvCount.getText().toString();
                    //切换单位的时候需要重新判断最小起订量
                    if ("1".equals(goods.getIs_double_sell()) && goods.getOrder_units().equals(s)) {
                        if (NumberUtil.mod(NumberUtil.toDouble(currentCount), NumberUtil.toDouble(goods.getMin_order())) != 0) {//下单单位等于当前选中单位
                            double aligned = NumberUtil.toDouble(currentCount) - NumberUtil.mod(NumberUtil.toDouble(currentCount), NumberUtil.toDouble(goods.getMin_order()));
                            // 自适应最小起订量
                            currentCount = String.valueOf(aligned);
                        }
                    }
                    // setText fires the count watcher only when the value differs. The explicit
                    // refresh and validation below cover a unit switch that leaves the count
                    // unchanged.
                    tvCount.setText(currentCount);
                    refreshPriceTotal(tvCount.getText().toString(), tvPrice.getText().toString(), goods.getCart_price(),
                            tvUnit.getTag().toString(), rateS, getUnitPrice(goods, tvUnit.getTag().toString()),
                            goods.getNumber_price(), tvTotal);

                    validateQuantity(goods, holder.getView(R.id.tv_tips));

                }
            });
        } else if (goods.getUnits_list() != null && goods.getUnits_list().size() == 1) {
            tvUnit.setVisibility(View.GONE);
            tvUnit.setTag(((MultiUnitsBean) goods.getUnits_list().get(0)).getUnits_type());
        } else {
            tvUnit.setVisibility(View.GONE);
            tvUnit.setTag("base_units");
        }

        // Only numeric counts react. At or below the minimum in the ordering unit, the field is
        // cleared. Multiple-only goods step down by min_order, and others step down by 1. Example:
        // count 10 with min 4 in multiples gives 6. A count between 0 and 1 is cleared, and 0 does
        // nothing.
        holder.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断控件的值不能小于最小起订量
                if (StringUtil.isNumeric(tvCount.getText().toString())) {
                    double count = Double.valueOf(tvCount.getText().toString());
                    if (count >= 1) {
                        double min = Double.valueOf(goods.getMin_order());
                        double minus;
                        if (count <= min && goods.getCart_units().equals(goods.getOrder_units())) {
                            // 下单单位等于结算单位,且小于最小起订量,输入框传空
                            minus = 0;
                        } else if ("1".equals(goods.getIs_double_sell()) && goods.getCart_units().equals(goods.getOrder_units())) {//下单单位等于当前选中单位
                            minus = NumberUtil.subtract2(count, min);
                        } else {
                            minus = NumberUtil.subtract2(count, 1);
                        }
                        if (minus == 0) {
                            tvCount.setText("");
                        } else {
                            tvCount.setText(String.valueOf(minus));
                        }
                    } else if (count > 0) {
                        tvCount.setText("");
                    }
                }
            }
        });

        // Below the minimum in the ordering unit, the count jumps to min_order. Otherwise it steps
        // by min_order for multiple-only goods and by 1 for others. Example: empty field with min
        // 3 gives "3.0", which the count watcher trims to "3" when quantity accuracy is 0.
        holder.getView(com.lihang.R.id.add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //最小起订量
                double min = Double.valueOf(goods.getMin_order());
                double num = 0;
                if (StringUtil.isNumeric(tvCount.getText().toString())) {
                    //当前值
                    num = Double.valueOf(tvCount.getText().toString());
                }

                if (num < min && goods.getOrder_units().equals(goods.getCart_units())) {
                    // 小于最小起订量,且下单单位等于结算单位,直接设为最小起订量
                    num = min;
                } else if ("1".equals(goods.getIs_double_sell()) && goods.getCart_units().equals(goods.getOrder_units())) {//下单单位等于当前选中单位
                    num = NumberUtil.add2(num, min);
                } else {
                    num = NumberUtil.add2(num, 1);
                }


                final String ss = String.valueOf(num);
                tvCount.setText(ss);
            }
        });

        // This runs after the unit tag is set because the total reads it. It sets the starting
        // total without any watcher firing.
        refreshPriceTotal(tvCount.getText().toString(), tvPrice.getText().toString(), goods.getCart_price(),
                tvUnit.getTag().toString(), getUnitRate(goods, tvUnit.getTag().toString()),
                getUnitPrice(goods, tvUnit.getTag().toString()),
                goods.getNumber_price(), tvTotal);

        // Only the adapter's first bind validates and notifies here, and the listener must already
        // be set because this call is not null-checked.
        if (initialBind) {
            validateQuantity(goods, holder.getView(R.id.tv_tips));
            listener.onOrderChange(2, holder.getLayoutPosition(), goods, null);
            initialBind = false;
        }

        // A non-numeric stock shows an empty label, so a recycled row does not keep another item's
        // stock.
        if (StringUtil.isNumeric(goods.getStock())) {
            holder.setText(R.id.stock_v, AppUtils.appContext.getString(R.string.kucun_tx2) + goods.getStock());
        } else {
            holder.setText(R.id.stock_v, "");
        }
    }

    /**
     * Shared by the whole adapter, not per row, so it turns false after the first row ever bound.
     */
    private boolean initialBind = true;

    /**
     * Returns how many base units one chosen unit holds: conversion_number for containers,
     * base2middle_unit_rate for middle units, and "1" for base or unknown types. Example:
     * container with conversion_number "12" gives "12".
     */
    private String getUnitRate(MPLGoodsListResult.MPLGoodsList item, String t) {
        String rateS = "1";
        switch (t) {
            case "base_units":
                break;
            case "container_units":
                rateS = item.getConversion_number();
                break;
            case "middle_units":
                rateS = item.getBase2middle_unit_rate();
                break;
            default:
                break;
        }
        return rateS;
    }

    /**
     * Returns the offer price of the chosen unit for container and middle units. Base and unknown
     * types give "1"; refreshPriceTotal ignores that value for base units.
     */
    private String getUnitPrice(MPLGoodsListResult.MPLGoodsList item, String t) {
        String rateS = "1";
        switch (t) {
            case "base_units":
                break;
            case "container_units":
                rateS = item.getOffer_price();
                break;
            case "middle_units":
                rateS = item.getMiddle_offer_price();
                break;
            default:
                break;
        }
        return rateS;
    }


    /**
     * The text must be at least four characters long, because setSpan throws
     * IndexOutOfBoundsException when the span end passes the text length.
     */
    public Spannable buildHighlightedText(String textToHighlight) {
        // 创建Spannable并将文本添加到其中
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(textToHighlight);

        // 设置前4个字符的背景色为灰色
        BackgroundColorSpan graySpan = new BackgroundColorSpan(Color.parseColor("#CCCCCC")); // 灰色背景
        spannable.setSpan(graySpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置前4个字符的范围

        // 设置前4个字符的字体颜色为白色
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF")); // 白色字体
        spannable.setSpan(whiteSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置前4个字符的范围

        return spannable;
    }


    /**
     * 刷新价格合计
     *
     * @param countStr     数量，格式：xx
     * @param priceStr     单价，格式：xx.xx
     * @param cart_price   购物车单价
     * @param s            当前单位类型
     * @param rate         当前单位换算成基本单位的比例
     * @param unitPrice    当前单位的报价
     * @param numberPrices 阶梯价
     * @param total        显示合计的控件
     */
    private void refreshPriceTotal(String countStr, String priceStr, String cart_price, String s,
                                   String rate, String unitPrice,
                                   List<MCartOfflineOptionsModel.NumberPrice> numberPrices, TextView total) {
        // An empty count shows a zero total instead of leaving the previous one.
        if (StringUtil.isNullOrEmpty(countStr)) {
            countStr = "0";
        }
        // If either value is not numeric, the total view is left as it was.
        if (StringUtil.isNumeric(countStr) && StringUtil.isNumeric(priceStr)) {
            double count = Double.valueOf(countStr);
            double price = Double.valueOf(priceStr);
            double calRate = Double.valueOf(rate);

            // The count becomes base units before pricing. Example: 2 containers at rate 12 give
            // 24, and a price of 1.5 gives a sum of 36.
            if (!("base_units".equals(s))) {
                count *= calRate;
            }

            double sum = count * price;
            String result = String.valueOf(sum);
            // Tiers apply only when a list exists and no numeric cart price is set. A tier matches
            // when start ≤ count < end + 1, with a non-numeric end treated as open, and a later
            // matching tier overwrites an earlier one. Example: tiers 1–10 at 5 and 11– at 4 with
            // a count of 10.5 give 52.5.
            if (!CollectionUtils.isEmpty(numberPrices) && !StringUtil.isNumeric(cart_price)) {
                for (MCartOfflineOptionsModel.NumberPrice price1 : numberPrices) {
                    double min = Double.valueOf(price1.getStart());
                    double max = Double.MAX_VALUE;
                    if (StringUtil.isNumeric(price1.getEnd())) {
                        max = Double.valueOf(price1.getEnd());
                    }
                    if (count >= min && count < max + 1) {
                        double priceValue = Double.valueOf(price1.getPrice());
                        result = String.valueOf(priceValue * count);
                    }
                }
            } else {
                // The whole number of chosen units is taken from the base count. Example: 30 base
                // units at rate 12 gives (int) 2.5 = 2 units, so the result is sum − 2 ×
                // unitPrice.
                if (StringUtil.isNumeric(unitPrice) && !"base_units".equals(s)) {
                    // 按当前单位的整数件数扣减报价
                    double units = (int) (count / calRate);
                    result = String.valueOf(sum - units * Double.valueOf(unitPrice));
                } else {
                    result = String.valueOf(sum);
                }
            }

            // The same trailing-zero handling and size span are applied to the total on every
            // path.
            total.setText(CommonUtils.applyPriceSizeSpan(CommonUtils.formatPriceText(result), R.dimen.dimen_22_dip));
        }
    }

    /**
     * 限制数量和价格的精度
     *
     * @param s     输入内容
     * @param isNum true为数量，false为价格
     */
    private void restrictPrecision(Editable s, boolean isNum) {
        // Accuracy comes from the manager goods settings and defaults to 0 (whole numbers only);
        // -1 allows any number of decimals. A non-integer setting makes parseInt throw.
        int digitsCount = 0;//保留精度取位数

        if (isNum) {
            if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy())) {
                //数量的精度
                digitsCount = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
            }
        } else {
            if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy())) {
                digitsCount = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
            }
        }


        String temp = s.toString();
        int posDot = temp.indexOf(".");   //查找小数点位置

        // Each branch makes one edit and returns, because editing the Editable fires
        // afterTextChanged again and re-runs this check on the new text. A leading dot becomes
        // "0." here.
        if (posDot == 0) {
            s.insert(0, "0");
            return;
        }

        // "00" becomes "0", and a leading zero not followed directly by a dot is dropped, so "05"
        // becomes "5" while "0.5" stays.
        if (temp.equals("00")) {
            s.delete(1, 2);
            return;
        } else if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
            s.delete(0, 1);
            return;
        }

        if (posDot < 0) {
            return;///先判断没有小数点的情况
        }

        // With accuracy 0, the dot and everything after it are removed: "3.75" becomes "3".
        if (posDot > 0 && digitsCount == 0) {//没有小数点后面的位数，去除全部的小数点
            s.delete(posDot, temp.length());
            return;
        }


        //如果数的小数点位数超出设置的位数，则删除末位
        int maxPoint = temp.length() - posDot - 1;
        // One extra digit is removed per pass, and re-entry repeats the pass until the text fits.
        // Example: accuracy 2 and "1.234" delete index 4, giving "1.23".
        if (maxPoint > digitsCount && digitsCount != -1) {
            s.delete(posDot + digitsCount + 1, posDot + digitsCount + 2);
        }
    }

    /**
     * Converts both cart_num (by cart unit) and min_order (by order unit) to base units and
     * compares them. The checks run in order: below minimum, over stock, then not a multiple.
     * Example: min 2 containers at rate 12 gives 24, so a cart of 20 base units fails.
     */
    private void validateQuantity(MPLGoodsListResult.MPLGoodsList goods, TextView alertView) {
        double min = Double.valueOf(goods.getMin_order());
        double current = 0;

        if (StringUtil.isNumeric(goods.getCart_num())) {
            current = Double.valueOf(goods.getCart_num());
        }

        if ("container_units".equals(goods.getCart_units())) {
            current = current * Double.valueOf(goods.getConversion_number());
        } else if ("middle_units".equals(goods.getCart_units())) {
            current = current * Double.valueOf(goods.getBase2middle_unit_rate());
        }

        double goodsStock;
        // Stock is enforced only when it is numeric and mInventoryControl() returns false;
        // otherwise a fixed large ceiling is used.
        if (StringUtil.isNumeric(goods.getStock()) && !ConfigHelper.mInventoryControl()) {
            goodsStock = Double.valueOf(goods.getStock());
        } else {
            goodsStock = 9.9999999E7;
        }

        if ("container_units".equals(goods.getOrder_units())) {
            min = min * Double.valueOf(goods.getConversion_number());
        } else if ("middle_units".equals(goods.getOrder_units())) {
            min = min * Double.valueOf(goods.getBase2middle_unit_rate());
        }

        if (current < min) {
            //小于最小起订量
            alertView.setVisibility(View.VISIBLE);
            alertView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            goods.setNumberOk(false);
        } else if (current > goodsStock && NumberUtil.toDouble(goods.getTranslation()) != 2) {
            //超出库存
            alertView.setVisibility(View.VISIBLE);
            alertView.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            goods.setNumberOk(false);
        } else if ("1".equals(goods.getIs_double_sell()) && goods.getCart_units().equals(goods.getOrder_units())) {//购买数量不满足最小整数起订量
            //下单单位等于当前选中单位
            if (NumberUtil.mod(current, min) != 0) {
                alertView.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, "" + Double.valueOf(goods.getMin_order())));
                alertView.setVisibility(View.VISIBLE);
                goods.setNumberOk(true);
            } else {
                alertView.setVisibility(View.GONE);
                goods.setNumberOk(true);
            }
        } else {
            alertView.setVisibility(View.GONE);
            goods.setNumberOk(true);
        }
    }
}
