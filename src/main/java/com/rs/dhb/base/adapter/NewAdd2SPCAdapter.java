/*
 * Binds one item_spc_option_layout row per spec of a goods: name, wholesale price per unit, stock
 * text and a NewMinusPlusEditView. The input gets the current cart quantity and a loader that
 * lazily builds a SimpleEditItem of limits. That item comes from the spec and the shared
 * GoodsOrder. The input also gets a change callback. On change, the new number is written to the
 * spec with setCar_num, the difference from the earlier quantity is computed, and
 * onQuantityChanged is called. Subclasses may override it; the base version reports price id and
 * number to the listener. The GoodsOrder supplies unit names, minimum order, conversion rates and
 * stock control for every spec.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

/**
 * The spec rows of the multi-spec dialog: name, price and stock of each spec with a quantity input. A changed
 * quantity is kept on the spec (car_num) and reported to the dialog as adapterViewClicked(-1, input,
 * {price_id, number}).
 */
public class NewAdd2SPCAdapter extends BaseAdapter {
    protected final List<NOptionsResult.NOptions> options;
    protected final NOptionsResult.GoodsOrder goodsOrder;
    /**
     * May be null; then quantity changes are still stored on the spec but reported to no one.
     */
    protected final ItemClickListener listener;

    public NewAdd2SPCAdapter(List<NOptionsResult.NOptions> options, NOptionsResult.GoodsOrder goodsOrder, int type,
                             ItemClickListener listener) {
        this.options = options;
        this.goodsOrder = goodsOrder;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public NOptionsResult.NOptions getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spc_option_layout, parent, false);
        final NOptionsResult.NOptions option = getItem(position);
        ((TextView) row.findViewById(R.id.options_name)).setText(option.getOptions_name());
        // The spec's unit key is turned into a display name; an unknown or null key shows the base
        // unit.
        String unit = unitName(option.getUnits());
        ((TextView) row.findViewById(R.id.price)).setText("¥" + option.getWhole_price() + " / " + unit);
        ((TextView) row.findViewById(R.id.stock)).setText(StringUtil.isNullOrEmpty(option.getAvailable_number()) ? ""
                : AppUtils.appContext.getString(R.string.kucun_ih8) + option.getAvailable_number());
        final NewMinusPlusEditView input = row.findViewById(R.id.input);
        // The tag lets code holding only the input view recover its row index.
        input.setTag(position);
        input.setNum(option.getCalculate_cart_num());
        // The limits item is built only when the input asks for it, from the spec's and goods'
        // values at that moment, not at bind time.
        input.setValueLoader(() -> input.bindItem(buildEditItem(option)));
        input.setValueChanged(number -> {
            // The earlier quantity is read before setCar_num runs; a non-numeric value counts as
            // 0.
            double before = NumberUtil.toDouble(StringUtil.isNumeric(option.getCalculate_cart_num())
                    ? option.getCalculate_cart_num() : "0");
            option.setCar_num(number);
            // The delta is new minus earlier: earlier "2" and new "5" give 3.0; earlier "2" and a
            // cleared input "" give -2.0.
            onQuantityChanged(position, input, option, number, NumberUtil.toDouble(
                    StringUtil.isNumeric(number) ? number : "0") - before);
        });
        return row;
    }

    /** Tells the dialog a spec's quantity changed ({@code delta} in the spec's unit). */
    protected void onQuantityChanged(int position, View input, NOptionsResult.NOptions option, String number,
                                     double delta) {
        if (listener != null) {
            // Position is always -1 here. The data is a two-element String array holding the
            // spec's price id, then the new number.
            listener.adapterViewClicked(-1, input, new String[]{option.getPrice_id(), number});
        }
    }

    private String unitName(String unitKey) {
        // Keys must match exactly; any other value, including null, gives the base unit name.
        if ("middle_units".equals(unitKey)) {
            return goodsOrder.getMiddle_units();
        }
        if ("container_units".equals(unitKey)) {
            return goodsOrder.getContainer_units();
        }
        return goodsOrder.getBase_units();
    }

    /** What the quantity input checks: the spec's minimum order, its stock where stock limits orders, its unit. */
    private SimpleEditItem buildEditItem(NOptionsResult.NOptions option) {
        SimpleEditItem item = new SimpleEditItem();
        // The default cap of 99999999 stays unless inventory_control is exactly "N" and the spec's
        // available number is numeric. In that case the stock replaces it for both maxStock and
        // limitNumber.
        double stock = 99999999;
        if ("N".equals(goodsOrder.getInventory_control()) && StringUtil.isNumeric(option.getAvailable_number())) {
            stock = NumberUtil.toDouble(option.getAvailable_number());
        }
        // An empty or null unit key is treated as base_units.
        String units = StringUtil.isNullOrEmpty(option.getUnits()) ? "base_units" : option.getUnits();
        // The spec's own minimum order wins; an empty or null one falls back to the goods'
        // minimum.
        String minOrder = StringUtil.isNullOrEmpty(option.getMin_order()) ? goodsOrder.getMin_order() : option.getMin_order();
        item.maxStock = stock;
        item.limitNumber = stock;
        // A non-numeric minimum, such as a null goods-level one, becomes 1.0.
        item.minOrder = NumberUtil.toDouble(StringUtil.isNumeric(minOrder) ? minOrder : "1");
        // The factor from the chosen unit to the base unit: middle units use
        // base2middle_unit_rate, container units use conversion_number, base units use 1. For
        // example, middle units with a rate of "6" give 6.0.
        item.cvsNumber = "middle_units".equals(units) ? NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate())
                : "container_units".equals(units) ? NumberUtil.toDouble(goodsOrder.getConversion_number()) : 1;
        // The spec's order unit wins; an empty or null one falls back to the goods' order unit.
        item.orderUnit = StringUtil.isNullOrEmpty(option.getOrder_units()) ? goodsOrder.getOrder_units() : option.getOrder_units();
        item.chosenUnit = units;
        item.baseUnit = goodsOrder.getBase_units();
        item.unit = unitName(units);
        item.info = option.getOptions_name();
        item.inputNumber = option.getCalculate_cart_num();
        item.is_double_sell = goodsOrder.getIs_double_sell();
        item.goodsId = goodsOrder.getGoods_id();
        item.priceId = option.getPrice_id();
        item.isMultiple = true;
        return item;
    }
}
