/*
 * Shows each option of one offline cart goods as a list row with its price, unit, stock text,
 * minimum-order hint and a quantity InputView. getView inflates a row once and wires the delete
 * dialog, the InputView load callback and the value listener; all three read the current option
 * from view tags that are reset on every bind. Each bind recomputes the option's chosen_price with
 * resolveUnitPrice and runs updateTipsAndCheck, which reports the value through cartListener and
 * sets the option's min_ok, available_ok and not_double_sell_ok flags. Quantity edits write count,
 * gift amount and special prices back into the option model. Deleting a row removes the option
 * from the list it shares with the goods model and tells the OptionRemoveListener what was
 * removed.
 */
package rs.dhb.manager.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 购物车商品价格明细
 */
public class MCartSubAdapter extends BaseAdapter {
    /**
     * The same list object as the goods model's optionsList, so removing a row here also removes
     * the option from the goods.
     */
    private List<MCartOfflineOptionsModel> options;
    private Context context;
    private ItemClickListener cartListener;
    private MCartOfflineGoodsModel goods;
    /**
     * Index of the goods in the outer cart list; it is stored as the input's tag_group tag and
     * sent to cartListener as the last string of each adapterViewClicked call.
     */
    private int groupPosition;
    /**
     * Optional removal callback set through setListener; every use checks it for null, so it may
     * stay unset.
     */
    private OptionRemoveListener listener;

    public MCartSubAdapter(MCartOfflineGoodsModel model, Context context,ItemClickListener listener,int groupPosition) {
        this.groupPosition = groupPosition;
        this.options = model.optionsList;
        this.goods = model;
        this.context = context;
        this.cartListener = listener;
    }

    @Override
    public int getCount() {
        // Counts every option, including rows that getView hides by setting rootLayout to GONE
        // when their count is zero.
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when an option is deleted.
        return i;
    }

    /**
     * 添加陈列商品的规格的 Item View
     *
     * @return ITEM VIEW
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        H viewHolder;
        final MCartOfflineOptionsModel specModel = options.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_m_spc_sub_layout, viewGroup, false);
            // This Integer tag is only temporary; the view holder replaces it below, and the
            // recycled-view branch reads the tag back as a holder.
            view.setTag(Integer.valueOf(i));
            viewHolder = new H(view);

            viewHolder.inputV.setFlag(2);
            // Listeners are attached only when a row is inflated; they read the bound option from
            // the odUnitV and ivDelete tags, which are set again on every bind below.
            viewHolder.odUnitV.setTag(specModel);

            // Goods with several options get a light gray row and edit field; single-option goods
            // stay white.
            if(!goods.isMultiOptions){
                viewHolder.layout2.setBackgroundColor(CommonUtils.getColorById(R.color.white));
                viewHolder.inputV.setEditBackground(CommonUtils.getColorById(R.color.white));
            }else{
                viewHolder.layout2.setBackgroundColor(CommonUtils.getColorById(R.color.com_gray_light1));
                viewHolder.inputV.setEditBackground(CommonUtils.getColorById(R.color.com_gray_light1));
            }

            // These two tag ids are handed to register in the load callback so the InputView can
            // report which group and child it belongs to.
            viewHolder.inputV.setTag(R.id.tag_group, groupPosition);
            viewHolder.inputV.setTag(R.id.tag_child, Integer.valueOf(i));
            // The stock cap applies only when available_number is numeric and mInventoryControl is
            // false; otherwise it is 99999999. For example, "50" with control off gives a cap of
            // 50.
            double limit = StringUtil.isNumeric(specModel.available_number)
                    && !ConfigHelper.mInventoryControl() ? NumberUtil.toDouble(specModel.available_number) : 99999999D;
            viewHolder.inputV.setDialogStock(limit);

            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new DHBConfirmDialog(context, R.style.MyDialog,
                            AppUtils.appContext.getString(R.string.yaoshanchu_eab),
                            AppUtils.appContext.getString(R.string.quxiao_yiv),
                            AppUtils.appContext.getString(R.string.shanchu_dkc),
                            new DHBConfirmDialog.ConfirmDialogListener() {

                                @Override
                                public void onConfirm(Dialog dia) {


                                    // The option is taken from the delete icon's tag when the user
                                    // confirms, then removed from the list shared with the goods
                                    // model.
                                    MCartOfflineOptionsModel model = (MCartOfflineOptionsModel) v.getTag();
                                    // Removal uses the list's equality test on the option taken
                                    // from the tag; because the list is shared, the goods model
                                    // loses the option as well.
                                    options.remove(model);

                                    notifyDataSetChanged();
                                    // Only one callback fires. An emptied list reports the whole
                                    // goods, even for gifts. Otherwise a gift reports goods_id
                                    // plus "_GIFT" (goods "12" becomes "12_GIFT") with the price
                                    // id, and a normal goods reports the option's price id.
                                    if(options.size()==0 &&  listener != null){
                                        listener.onGoodsRemoved(goods.goods_id);
                                    }else if(listener != null && goods.isGift){
                                        listener.onGiftRemoved(goods.goods_id+"_GIFT",model.price_id);
                                    }else if(listener != null ){
                                        listener.onOptionRemoved(goods.goods_id,model.price_id);
                                    }

                                    // After any deletion the cart is told the goods' value is now
                                    // "0".
                                    cartListener.valueChange(0, new String[]{goods.goods_id, "0"});

                                    dia.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dia) {
                                    dia.dismiss();

                                }
                            }).show();
                }
            });

            final H holderCopy = viewHolder;
            viewHolder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void getCurrentEditItem() {
                    // The option is read again from odUnitV's tag, so a recycled row edits the
                    // option it is bound to now and not the one it was inflated for.
                    MCartOfflineOptionsModel specModel = (MCartOfflineOptionsModel) holderCopy.odUnitV.getTag();
                    double stock;
                    // With a numeric stock and inventory control off, the stock becomes the limit.
                    // Otherwise cartListener gets adapterViewClicked with this input view and the
                    // goods, option, price and group ids, and the limit becomes 99999999.
                    if (StringUtil.isNumeric(specModel.available_number)
                            && !ConfigHelper.mInventoryControl()) {
                        stock = NumberUtil.toDouble(specModel.available_number);
                    } else {
                        cartListener.adapterViewClicked(i, holderCopy.inputV,
                                new String[]{goods.goods_id,
                                        specModel.options_id,
                                        specModel.price_id,
                                        String.valueOf(groupPosition)});
                        stock = 99999999D;
                    }
                    SimpleEditItem smp = new SimpleEditItem();
                    String tuoUnit = goods.base_units;
                    // Maps the order unit key to the goods' unit name; any other key keeps the
                    // base unit name.
                    switch (specModel.order_units) {
                        case "base_units":
                            tuoUnit = goods.base_units;
                            break;
                        case "middle_units":
                            tuoUnit = goods.middle_units;
                            break;
                        case "container_units":
                            tuoUnit = goods.container_units;
                            break;
                    }


                    // Example: min_order "2" with middle unit name "box" gives "2box" followed by
                    // the double-sell text when is_double_sell is "1", or by the minimum-order
                    // text otherwise.
                    String minStr = specModel.min_order + tuoUnit +
                            (("1".equals(goods.is_double_sell) ?
                                    AppUtils.appContext.getString(R.string.double_at_least_buy) :
                                    AppUtils.appContext.getString(R.string.qiding_zli)));

                    // The conversion hint compares the option's units with the goods' unit names
                    // and is added only when the rate parses to something other than 1. Conversion
                    // "12" adds four spaces, then "1", the container name, "=12" and the base
                    // name.
                    if(specModel.units.equals(goods.container_units)
                            && goods.conversion_number != null
                            && NumberUtil.toDouble(goods.conversion_number)!=1D){
                        minStr +="    1"+ goods.container_units
                                +"="+
                                goods.conversion_number
                                +goods.base_units;
                    }else if(specModel.units.equals(goods.middle_units)&&
                            goods.base2middle_unit_rate!=null
                            && NumberUtil.toDouble(goods.base2middle_unit_rate)!=1D){
                        minStr +="    1"
                                +goods.middle_units
                                +"="
                                +goods.base2middle_unit_rate
                                +goods.base_units;
                    }


                    smp.info = minStr;
                    smp.minOrder = NumberUtil.toDouble(specModel.min_order);
                    // cvsNumber is the number of base units in one chosen unit; a units key not
                    // listed here leaves its default value.
                    switch (specModel.units) {
                        case "base_units":
                            smp.cvsNumber = 1D;
                            break;
                        case "middle_units":
                            smp.cvsNumber = NumberUtil.toDouble(goods.base2middle_unit_rate);
                            break;
                        case "container_units":
                            smp.cvsNumber = NumberUtil.toDouble(goods.conversion_number);
                            break;
                    }
                    smp.orderUnit = specModel.order_units;
                    smp.baseUnit = goods.base_units;
                    smp.inputNumber = holderCopy.inputV.getNum();//填充值
                    smp.isSaleLimit = false;
                    // The input dialog uses the same value both as the stock maximum and as the
                    // entry limit.
                    smp.maxStock = stock;
                    smp.limitNumber = stock;
                    smp.unit = specModel.unit_cn;

                    smp.chosenUnit = specModel.units;//选择的单位
                    // Middle units use the middle offer price; every other unit uses offer_price.
                    smp.offerPrice = specModel.units.equals("middle_units") ? specModel.middle_offer_price : specModel.offer_price;

                    // A special price of -1 means none is set, so the list price parsed from text
                    // (or 0) is used. Otherwise the special price wins.
                    smp.dfPrice = specModel.specialPrice == -1D ? (StringUtil.toDoubleOrZero(specModel.whole_price)) : specModel.specialPrice;
                    smp.middlePrice = specModel.specialMiddlePrice == -1D ? (StringUtil.toDoubleOrZero(specModel.middle_unit_whole_price)) : specModel.specialMiddlePrice;
                    smp.bigPrice = specModel.specialBigPrice == -1D ? (StringUtil.toDoubleOrZero(specModel.big_unit_whole_price)) : specModel.specialBigPrice;
                    smp.numberPrice = specModel.number_price;
                    smp.specialPrice = specModel.specialPrice;
                    smp.specialMiddlePrice = specModel.specialMiddlePrice;
                    smp.specialBigPrice = specModel.specialBigPrice;
                    smp.oldPrice = NumberUtil.toDouble(specModel.whole_price);

                    smp.zsNumber = specModel.zsNum;
                    smp.zsUnit = specModel.zsUnit;
                    smp.is_double_sell = goods.is_double_sell;
                    smp.units_list = goods.units_list;
                    smp.goodsId = goods.goods_id;
                    smp.priceId = specModel.price_id;
                    // Hands the prepared item and the two tag ids to the InputView before it opens
                    // its editor.
                    holderCopy.inputV.register(smp, R.id.tag_group, R.id.tag_child);

                }
            });
            // The option model is read from odUnitV's tag, which is set on every bind. The
            // callback returns early if that tag is not an option model.
            viewHolder.inputV.setValueChanged(new InputView.ValueListener(viewHolder.odUnitV.getTag()) {

                @Override
                public void onValueChanged(String text, String zsNum, String zsUnit, String sPrice, Object bindTag) {
                    MCartOfflineOptionsModel item = null;
                    Object currentTag = holderCopy.odUnitV.getTag();
                    if (currentTag instanceof MCartOfflineOptionsModel) {
                        item = (MCartOfflineOptionsModel) currentTag;
                    }

                    if (item == null) {
                        return;
                    }
                    // changedText becomes null when the count is zero or less, so the tier price
                    // below is looked up for 0.
                    String changedText = text;
                    String tempZsNum = zsNum;
                    // Only numeric or empty text updates the model. Other text skips straight to
                    // updateTipsAndCheck and the click notice.
                    if (StringUtil.isNumeric(text) || "".equals(text)) {
                        double num = "".equals(text) ? 0 : NumberUtil.toDouble(text);
                        // A zero, negative or empty count clears the input and stores "0" as the
                        // option count.
                        if (num <= 0) {
                            changedText = null;
                            item.options_count = "0";
                            holderCopy.inputV.setNum(null);
                        } else {
                            item.options_count = text;
                        }
                        item.zsNum = zsNum;
                        item.zsUnit = zsUnit;

                        // A numeric price from the editor is saved as the special price for the
                        // option's unit and used as chosen_price. Without one, the tier price for
                        // the new count is computed; for example, count 5 in base units matching a
                        // tier priced 9 gives 9.
                        if (StringUtil.isNumeric(sPrice)) {
                            double tempChenPrice = NumberUtil.toDouble(sPrice);
                            applySpecialPrice(item, tempChenPrice, item.units);
                            item.chosen_price = tempChenPrice;

                        } else {
                            double currentOptionNum = (StringUtil.isNullOrEmpty(changedText)) ? 0 : NumberUtil.toDouble(changedText);
                            sPrice = resolveUnitPrice(NumberUtil.toDouble(item.whole_price), currentOptionNum, item) + "";
                            item.chosen_price = NumberUtil.toDouble(sPrice);
                        }
                        // The row price is shown through getPrice with the goods' conversion rates
                        // and no gift unit.
                        holderCopy.priceV.setText(CommonUtils.formatPrice(item.getPrice(goods.conversion_number, goods.base2middle_unit_rate, null)));

                    }
                    // The original text is passed, not changedText, so an empty or zero entry is
                    // checked as typed.
                    updateTipsAndCheck(text, tempZsNum, item, holderCopy);
                    // Notifies with a null view, unlike the load callback, which passes the input
                    // view.
                    cartListener.adapterViewClicked(i, null,
                            new String[]{goods.goods_id, item.options_id, item.price_id, String.valueOf(groupPosition)});
                }
            });

            // The minimum-order label shows only when system info and order settings exist,
            // min_order_all is not "T", and the goods has more than one option. It is set only
            // when a row is inflated.
            if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
                if ("T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getMin_order_all())) {
                    viewHolder.minOrderV.setVisibility(View.GONE);
                } else {
                    if (options.size() > 1) {
                        String purUnit = "";
                        switch (specModel.order_units) {
                            case "base_units":
                                purUnit = goods.base_units;
                                break;
                            case "middle_units":
                                purUnit = goods.middle_units;
                                break;
                            case "container_units":
                                purUnit = goods.container_units;
                                break;
                        }

                        viewHolder.minOrderV.setText(specModel.min_order + purUnit
                                + ("1".equals(

                                goods.
                                        is_double_sell) ?
                                AppUtils.appContext.getString(R.string.double_at_least_buy) :
                                AppUtils.appContext.
                                        getString(R.string.qiding_zli)));
                    } else {
                        viewHolder.minOrderV.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.minOrderV.setVisibility(View.GONE);
            }

            // The holder replaces the temporary position tag so recycled views can be rebound.
            view.setTag(viewHolder);
        } else {
            viewHolder = (H) view.getTag();
        }
        // Both tags are reset on every bind because the listeners attached at inflation read the
        // option from them.
        viewHolder.odUnitV.setTag(specModel);
        viewHolder.ivDelete.setTag(specModel);
        // A row without an option name hides the name and makes the delete icon INVISIBLE, so it
        // still takes up space but cannot be tapped.
        if (StringUtil.isNullOrEmpty(specModel.options_name)) {
            viewHolder.nameV.setVisibility(View.GONE);
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.nameV.setText(specModel.options_name);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }

        double price = NumberUtil.toDouble(specModel.whole_price);
        double count = StringUtil.isNullOrEmpty(specModel.options_count) ? 0 : NumberUtil.toDouble(specModel.options_count);
        // chosen_price is recomputed on each bind from the list price and the current count. An
        // empty count counts as 0, which usually keeps the list price unless a tier starts at 0.
        specModel.chosen_price = resolveUnitPrice(price, count, specModel);
        // Gift rows price and label the unit by the gift unit zsUnit, falling back to the base
        // unit name; normal rows use the option's unit_cn.
        if (goods.isGift) {
            String unit = goods.base_units;
            String priceVStr = CommonUtils.formatPrice(specModel.getPrice(goods.conversion_number,goods.base2middle_unit_rate,specModel.zsUnit));
            if ("middle_units".equals(specModel.zsUnit)) {
                unit = goods.middle_units;
            } else if ("container_units".equals(specModel.zsUnit)) {
                unit = goods.container_units;
            }
            viewHolder.priceV.setText(priceVStr);
            viewHolder.unitV.setText("/" + unit);
        } else {
            viewHolder.priceV.setText(CommonUtils.formatPrice(specModel.getPrice(goods.conversion_number,goods.base2middle_unit_rate,null)));
            viewHolder.unitV.setText("/" + specModel.unit_cn);
        }

        viewHolder.odUnitV.setText(specModel.unit_cn);
        viewHolder.inputV.setNum(specModel.options_count);
        // Every bind runs the checks again, which calls cartListener.valueChange and moves the
        // static invalidCount each time.
        updateTipsAndCheck(specModel.options_count, specModel.zsNum, specModel, viewHolder);
        // A non-numeric stock shows no stock text at all.
        if (!StringUtil.isNumeric(specModel.available_number)) {
            viewHolder.stockV.setText("");
        } else {
            viewHolder.stockV.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + CommonUtils.formatQuantity(specModel.available_number));
        }
        // Gifts hide the tips and the quantity input, and show the gift amount instead, such as "X
        // 2" followed by the unit name.
        if (goods.isGift) {
            viewHolder.tipsLayout.setVisibility(View.GONE);
            viewHolder.inputV.setVisibility(View.GONE);
            String unit = goods.base_units;
            if ("middle_units".equals(specModel.zsUnit)) {
                unit = goods.middle_units;
            } else if ("container_units".equals(specModel.zsUnit)) {
                unit = goods.container_units;
            }
            viewHolder.odUnitV.setText("X " + specModel.zsNum + unit);
        } else {
            viewHolder.tipsLayout.setVisibility(View.VISIBLE);
            viewHolder.inputV.setVisibility(View.VISIBLE);
        }
        if (goods.isGift) {
            viewHolder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            // A normal option with a zero count is hidden but keeps its place in the adapter;
            // gifts always stay visible.
            if (NumberUtil.toDouble(specModel.options_count) == 0D) {
                viewHolder.rootLayout.setVisibility(View.GONE);
            } else {
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * 优先使用阶梯价，没有的话用整件价
     * @param price 整件价
     * @param num num
     * @param specModel 商品属性
     * @return 最终使用的阶梯价
     */
    private double resolveUnitPrice(double price, double num, MCartOfflineOptionsModel specModel){
        // Starts from the list price and returns the price of the first tier that contains the
        // quantity. A blank start counts as 0 and a blank end as unlimited, and both bounds are
        // inclusive. The count is first turned into base units. Example: container units,
        // conversion "12", num 2 gives 24; with tiers 1–10 and 11–(blank), the second tier's price
        // is returned. With no matching tier, the list price stays.
        double chosen_price = price;
        if (specModel.number_price != null && specModel.number_price.size() > 0) {
            for (MCartOfflineOptionsModel.NumberPrice numberPrice : specModel.number_price) {
                double start =StringUtil.isNullOrEmpty(numberPrice.getStart())?0:NumberUtil.toDouble(numberPrice.getStart()) ;
                double end =StringUtil.isNullOrEmpty(numberPrice.getEnd())? Double.MAX_VALUE :NumberUtil.toDouble(numberPrice.getEnd()) ;
                double currentNum = 1;
                if ("container_units".equals(specModel.units) && StringUtil.isNumeric(goods.conversion_number)) {
                    currentNum = NumberUtil.toDouble(goods.conversion_number) ;
                }  else   if ("middle_units".equals(specModel.units) && StringUtil.isNumeric(goods.base2middle_unit_rate)) {
                    currentNum = NumberUtil.toDouble(goods.base2middle_unit_rate) ;
                }
                currentNum *= num;
                if (currentNum >= start && currentNum <= end) {
                    chosen_price = NumberUtil.toDouble(numberPrice.getPrice());
                    break;
                }
            }
        }
        return chosen_price;
    }
    /**
     * 修改Tips的string和上下限值,若有改变通知外界
     *
     * @param text       要改变的Text
     * @param s1         要改变的赠送
     * @param specModel  规格
     * @param viewHolder Tips的value
     */
    private void updateTipsAndCheck(String text, String s1, MCartOfflineOptionsModel specModel, H viewHolder) {
        // The value is reported before any check. The special price is sent formatted, or as null
        // when it is the -1 "none" sentinel, and the gift amount is sent last.
        cartListener.valueChange(0, new String[]{specModel.goods_id, text, specModel.specialPrice == -1D ? null : CommonUtils.formatPrice(specModel.specialPrice), s1});
        // Text that is not numeric, including null or empty, is treated as not meeting the
        // minimum.
        if (StringUtil.isNumeric(text)) {
            double currentNum = NumberUtil.toDouble(text);
            double min = NumberUtil.toDouble(specModel.min_order);
            // The limit is lifted when available_number is null or when the inventory control
            // setting is "T". Missing manager system info keeps the stock limit.
            double max = specModel.available_number == null
                    || (MHomeActivity.managerSystemInfo != null && "T".equals(MHomeActivity.managerSystemInfo.getInventory_set().getInventory_control())) ?
                    Integer.MAX_VALUE :
                    NumberUtil.toDouble(specModel.available_number);
            // Non-numeric rates default to 1, so the unit conversions below leave values
            // unchanged.
            double conversion = NumberUtil.toDouble(StringUtil.isNumeric(goods.conversion_number) ? goods.conversion_number : "1");
            double baseToMiddle = NumberUtil.toDouble(StringUtil.isNumeric(goods.base2middle_unit_rate) ? goods.base2middle_unit_rate : "1");
            double zsNum = NumberUtil.toDouble(specModel.zsNum);
            //单位以基本单位比较
            if (specModel.order_units.equals("middle_units")) {
                min = min * baseToMiddle;
            } else if (specModel.order_units.equals("container_units")) {
                min = min * conversion;
            }
            // The count and stock are turned into base units according to the chosen unit. The
            // Integer.MAX_VALUE "unlimited" marker is left as it is. Example: container units,
            // conversion 12, text "3", stock "5" gives a count of 36 and a maximum of 60.
            if ("container_units".equals(specModel.units) && conversion >= 1) {
                currentNum*=conversion;
                if(max != Integer.MAX_VALUE){
                    max*=conversion;
                }
            } else if ("middle_units".equals(specModel.units) && baseToMiddle >= 1) {
                currentNum*=baseToMiddle;
                if(max != Integer.MAX_VALUE){
                    max *= baseToMiddle;
                }
            }
            if (currentNum <= max) {
                //可用量限制，计算布尔值盘点用。
                specModel.available_ok = "T";
            } else {
                specModel.available_ok = "F";
            }
            // The double-sell flag is set only when double selling is on and the chosen unit
            // equals the order unit. Then it is true when the count is not a multiple of the
            // minimum; for example, a count of 3 with a minimum of 2 sets it.
            if((!"1".equals(goods.is_double_sell)) || !(specModel.units.equals(specModel.order_units))){
                specModel.not_double_sell_ok = false;
            }else if("1".equals(goods.is_double_sell)&& specModel.units.equals(specModel.order_units)) {
                if(NumberUtil.mod(currentNum, min) == 0){
                    specModel.not_double_sell_ok = false;
                }else{
                    specModel.not_double_sell_ok = true;
                }
            }
             /*最小限量按照基本单位比较*/
            if (currentNum < min && (MHomeActivity.managerSystemInfo == null || !"T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getMin_order_all()))) {
                viewHolder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingbuzu_o5d));
                viewHolder.tipsV.setVisibility(View.VISIBLE);
                specModel.min_ok = "F";
                //不满足起订数量
                invalidCount++;
            } else if (currentNum + zsNum > max) {
                //最大限量按照数量单位限定，包含赠送在内的总订货量检测
                viewHolder.tipsV.setVisibility(View.VISIBLE);
                viewHolder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            } else if("F".equals(specModel.available_ok)){
                viewHolder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                viewHolder.tipsV.setVisibility(View.VISIBLE);
            }else if(specModel.not_double_sell_ok){
                viewHolder.tipsV.setText(AppUtils.appContext.getString(R.string.goods_need_double_num,"" + NumberUtil.toDouble(specModel.min_order)));
                viewHolder.tipsV.setVisibility(View.VISIBLE);
            }else {
                //满足起订数量
                invalidCount--;
                viewHolder.tipsV.setText(null);
                viewHolder.tipsV.setVisibility(View.GONE);
                specModel.min_ok = "T";
            }
        } else {
            viewHolder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingbuzu_o5d));
            //不满足起订数量
            invalidCount++;
            viewHolder.tipsV.setVisibility(View.VISIBLE);
            specModel.min_ok = "F";
        }
        // A zero stored count clears all three flags, so empty options never block the order. The
        // stored options_count is checked here, not the text argument.
        if (NumberUtil.toDouble(specModel.options_count) == 0) {
            specModel.min_ok = "T";
            specModel.available_ok = "T";
            specModel.not_double_sell_ok = false;
        }
        //赠品不检查最小货量
        if(goods.isGift){
            invalidCount--;
            viewHolder.tipsV.setText(null);
            viewHolder.tipsV.setVisibility(View.GONE);
            specModel.min_ok = "T";
            specModel.available_ok = "T";
            specModel.not_double_sell_ok = false;
        }
    }

    /**
     * 不满足起订数量的规格计数
     */
    public static int invalidCount = 0;

    /**
     * Keeps a special price only for the unit being edited and resets the other two to -1. If the
     * entered price equals that unit's list price, the existing special price is kept. Any unit
     * other than base or middle goes to the big-unit field. Example: base units, whole_price "10",
     * v 8 sets specialPrice to 8 and both others to -1.
     */
    private void applySpecialPrice(MCartOfflineOptionsModel specModel, double v, String unit) {
        double tmpDF = -1, tmpMiddle = -1, tmpBig = -1;
        if ("base_units".equals(unit)) {
            tmpDF = StringUtil.toDoubleOrZero(specModel.whole_price) == v ? specModel.specialPrice : v;
        } else if ("middle_units".equals(unit)) {
            tmpMiddle = StringUtil.toDoubleOrZero(specModel.middle_unit_whole_price) == v ? specModel.specialMiddlePrice : v;
        } else {
            tmpBig = StringUtil.toDoubleOrZero(specModel.big_unit_whole_price) == v ? specModel.specialBigPrice : v;
        }
        specModel.specialPrice = tmpDF;
        specModel.specialMiddlePrice = tmpMiddle;
        specModel.specialBigPrice = tmpBig;
    }

    /**
     * Row view holder filled by ButterKnife from the inflated layout and stored as the row's tag
     * for reuse.
     */
    public class H {
        public H(View v) {
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.n_goods_l_num_unit_l_et)
        InputView inputV;
        @BindView(R.id.stock_v)
        TextView stockV;
        @BindView(R.id.goods_num_unit)
        TextView odUnitV;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.name_v)
        TextView nameV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.tips_v)
        TextView tipsV;
        @BindView(R.id.min_order_tv)
        TextView minOrderV;
        @BindView(R.id.tips)
        LinearLayout tipsLayout;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.layout2)
        LinearLayout layout2;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
    }
    /**
     * Only the delete confirmation uses this listener; passing null turns off removal notices.
     */
    public void setListener(OptionRemoveListener l){
        listener = l;
    }
    /**
     * The delete handler calls exactly one of these: goods removed when no options remain, gift
     * removed for gift goods, and option removed otherwise.
     */
    public interface OptionRemoveListener{
        void onGoodsRemoved(String goodsId);
        void onOptionRemoved(String goodsId,String specialOptionId);
        void onGiftRemoved(String goodsId,String specialOptionId);
    }
}
