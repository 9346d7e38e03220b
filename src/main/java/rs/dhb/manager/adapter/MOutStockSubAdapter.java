/*
 * Binds the option rows of one multi-option goods item into a ListView, each row with an InputView
 * for the outbound quantity. The constructor fills missing cart_number values with the same rule
 * the cart adapter uses. Edits write back into each option bean. setGroupInfo must run before the
 * rows are shown, since it supplies the unit text and the group position stored on every input.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

import rs.dhb.manager.order.model.MOutStoreCartResult;

public class MOutStockSubAdapter extends BaseAdapter {
    private List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> options;
    private int groupPosition;
    /**
     * Null until setGroupInfo runs. Row text and edit limits both append it.
     */
    private String baseUnit;
    private boolean useOrderNumber;

    /**
     * Works on the caller's option list directly, so filled or edited cart numbers appear in the
     * same beans the outer cart holds.
     */
    public MOutStockSubAdapter(List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> options, boolean isWarningMode) {
        this.options = options;
        this.useOrderNumber = isWarningMode;
        initCartNumbers(options);
    }

    public void setGroupInfo(int groupPosition, String baseUnit) {
        this.groupPosition = groupPosition;
        this.baseUnit = baseUnit;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Rows are inflated once and their holder is cached in the view's tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_outstock_sub_layout, null, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option = options.get(position);
        holder.optionsName.setText(option.getOptions_name());
        holder.stockNum.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + option.getStock_number() + baseUnit);
        holder.willStockNum.setText(AppUtils.appContext.getString(R.string.daichuku_xu0) + option.getOrders_number() + baseUnit);
        // Group and child positions are kept under separate tag ids. The same ids are passed to
        // register when the edit item is supplied.
        holder.inputView.setTag(R.id.tag_group, groupPosition);
        holder.inputView.setTag(R.id.tag_child, position);
        holder.inputView.setNum(option.getCart_number());
        holder.inputView.setEditBackground(Color.parseColor("#EEEEEE"));
        holder.inputView.setDialogTitle(AppUtils.appContext.getString(R.string.bencichuku_v15));

        // Both listeners are replaced on every bind and capture this call's option. A recycled row
        // therefore writes to the option it now shows, not to an earlier one.
        Holder finalHolder = holder;
        holder.inputView.setLoadCallback(new InputView.LoadCallback() {
            @Override
            public void getCurrentEditItem() {
                finalHolder.inputView.register(buildEditItem(option, finalHolder), R.id.tag_group, R.id.tag_child);
            }
        });
        holder.inputView.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onChanged(String value) {
                // Empty input is stored as "0", so initCartNumbers will not overwrite it the next
                // time an adapter is created.
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "0";
                }
                option.setCart_number(value);
                finalHolder.inputView.setNum(value);
            }
        });

        return convertView;
    }

    /**
     * Same default as the cart adapter, applied to every option. For example, orders "4" and stock
     * "10" give "4", and orders "6" and stock "2" give "2". A numeric negative becomes "0", but
     * useOrderNumber replaces the result with the ordered number afterwards.
     */
    private void initCartNumbers(List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> options) {
        for (MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean good : options) {
            double orderNum = NumberUtil.toDouble(good.getOrders_number());
            double stockNum = NumberUtil.toDouble(good.getStock_number());
            if (StringUtil.isNullOrEmpty(good.getCart_number())) {
                String str = "0";
                if (orderNum > stockNum) {
                    str = good.getStock_number();
                } else {
                    str = good.getOrders_number();
                }
                if (StringUtil.isNumeric(str) && Double.valueOf(str) < 0) {
                    str = "0";
                }
                if (useOrderNumber)
                    str = good.getOrders_number();
                good.setCart_number(str);
            }
        }
    }

    public static class Holder {
        @BindView(R.id.options_name)
        TextView optionsName;
        @BindView(R.id.tv_stock)
        TextView stockNum;
        @BindView(R.id.will_stock_num)
        TextView willStockNum;
        @BindView(R.id.tv_tips)
        TextView tipsVIew;
        @BindView(R.id.input)
        InputView inputView;

        public Holder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Limits for the edit dialog. Max is the smaller of ordered and stock, or the ordered number
     * in useOrderNumber mode: orders "6" and stock "2" give 2, or 6 in that mode. The minimum is
     * 1, and units come from the group's baseUnit.
     */
    private SimpleEditItem buildEditItem(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option, Holder holder) {
        String tvNo = "";
        if (NumberUtil.toDouble(option.getOrders_number()) > NumberUtil.toDouble(option.getStock_number())) {
            tvNo = option.getStock_number();
        } else {
            tvNo = option.getOrders_number();
        }
        double max = NumberUtil.toDouble(!useOrderNumber?tvNo:option.getOrders_number());
        String tvInfo = AppUtils.appContext.getString(R.string.kucun_tx2) + option.getStock_number() + baseUnit + AppUtils.appContext.getString(R.string._m0l) + option.getOrders_number() + baseUnit;
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = max;
        item.minOrder = 1;
        item.limitNumber = max;
        item.cvsNumber = 1;
        item.orderUnit = "base_units";
        item.chosenUnit = "base_units";
        item.baseUnit = baseUnit;
        item.info = tvInfo;
        item.inputNumber = holder.inputView.getNum();
        item.unit = baseUnit;
        item.toastMsg = AppUtils.appContext.getString(R.string.chukushu_or2);
        return item;
    }
}
