/*
 * Shows the goods of an outbound stock cart in a RecyclerView, with one of two row layouts for
 * each goods item. Items whose options flag is "T" get a nested list built by a new
 * MOutStockSubAdapter; all others show their first option's numbers inline. The constructor fills
 * in missing cart quantities. Each InputView edit writes its value back into the option bean's
 * cart_number, so the shared list holds the entered quantities and rebinding shows them again.
 * useOrderNumber switches both the default quantity and the edit limit from the smaller of ordered
 * and stock numbers to the ordered number alone.
 */
package rs.dhb.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.util.List;

import rs.dhb.manager.order.model.MOutStoreCartResult;

public class MOutStockCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned together with the caller: cart_number values are written straight into these beans.
     */
    List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoods;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;
    /**
     * When true, the default and the maximum quantity are the ordered number, even if it exceeds
     * stock.
     */
    private boolean useOrderNumber;

    public MOutStockCartAdapter(List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoods, boolean isWariningMode) {
        this.shipGoods = shipGoods;
        this.useOrderNumber = isWariningMode;
        initCartNumbers(shipGoods);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "T" selects the nested layout; null or any other value gives a
        // single row.
        String type = shipGoods.get(position).getOptions();
        if ("T".equals(type)) {
            return TYPE_MULTIPLE;
        }
        return TYPE_SINGLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SINGLE) {
            // getItemViewType returns only these two values, so the null at the end is not reached
            // for items in this list.
            return new SingleOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_out_stock_single_layout, null, false));
        } else if (viewType == TYPE_MULTIPLE) {
            return new MultipleOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_out_stock_multiple_layout, null, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MOutStoreCartResult.DataBean.ShipGoodsBean shipGoods = this.shipGoods.get(position);
        if (holder instanceof SingleOptionViewHolder) {
            SingleOptionViewHolder singleOptionViewHolder = (SingleOptionViewHolder) holder;
            singleOptionViewHolder.nameView.setText(shipGoods.getGoods_name());
            singleOptionViewHolder.codeView.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + shipGoods.getGoods_num());
            // Single rows use the first entry of options_data, so that list must not be empty.
            singleOptionViewHolder.willStock.setText(AppUtils.appContext.getString(R.string.daichuku_xu0) + shipGoods.getOptions_data().get(0).getOrders_number() + shipGoods.getBase_units());
            singleOptionViewHolder.stockView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + shipGoods.getOptions_data().get(0).getStock_number() + shipGoods.getBase_units());
            singleOptionViewHolder.inputView.setTag(position);
            singleOptionViewHolder.inputView.setNum(shipGoods.getOptions_data().get(0).getCart_number());
            // The edit item is built only when the InputView asks for it, so it uses the numbers
            // and input value current at that moment.
            singleOptionViewHolder.inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void getCurrentEditItem() {
                    singleOptionViewHolder.inputView.register(buildEditItem(shipGoods, singleOptionViewHolder));
                }
            });
            singleOptionViewHolder.inputView.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onChanged(String value) {
                    // An empty input is stored as "0" rather than empty. An empty cart_number
                    // would otherwise count as unset.
                    if (StringUtil.isNullOrEmpty(value)) {
                        value = "0";
                    }
                    shipGoods.getOptions_data().get(0).setCart_number(value);
                    singleOptionViewHolder.inputView.setNum(value);
                }
            });
        } else if (holder instanceof MultipleOptionViewHolder) {
            MultipleOptionViewHolder multipleOptionViewHolder = (MultipleOptionViewHolder) holder;
            multipleOptionViewHolder.nameView.setText(shipGoods.getGoods_name());
            multipleOptionViewHolder.codeView.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + shipGoods.getGoods_num());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) multipleOptionViewHolder.listView.getLayoutParams();
            // Falls back to measuring the screen when the cached width is still 0.
            params.width = AppUtils.screenWidth == 0 ? CommonUtils.getScreenWidth(multipleOptionViewHolder.listView.getContext()) : AppUtils.screenWidth;
            // A fresh sub-adapter is made on every bind. Its constructor fills missing cart
            // numbers for all options, while initCartNumbers here only fills the first one.
            MOutStockSubAdapter adapter = new MOutStockSubAdapter(shipGoods.getOptions_data(), useOrderNumber);
            adapter.setGroupInfo(position, shipGoods.getBase_units());
            multipleOptionViewHolder.listView.setAdapter(adapter);
        }
    }

    /**
     * Fills cart_number only where it is empty, so values already entered survive. The default is
     * the smaller of ordered and stock: orders "5", stock "3" gives "3"; orders "2", stock "3"
     * gives "2".
     */
    private void initCartNumbers(List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoods) {
        for (MOutStoreCartResult.DataBean.ShipGoodsBean good : shipGoods) {
            if (StringUtil.isNullOrEmpty(good.getOptions_data().get(0).getCart_number())) {
                String str = "0";
                if (NumberUtil.toDouble(good.getOptions_data().get(0).getOrders_number()) > NumberUtil.toDouble(good.getOptions_data().get(0).getStock_number())) {
                    str = good.getOptions_data().get(0).getStock_number();
                } else {
                    str = good.getOptions_data().get(0).getOrders_number();
                }
                // The negative check runs before the useOrderNumber override, so in that mode the
                // ordered number is stored without it.
                if (StringUtil.isNumeric(str) && Double.valueOf(str) < 0) {
                    str = "0";
                }
                //useOrderNumber 时出库数量取待出库数量
                if (useOrderNumber)
                    str = good.getOptions_data().get(0).getOrders_number();
                good.getOptions_data().get(0).setCart_number(str);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shipGoods.size();
    }

    public static class SingleOptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.tv_stock)
        TextView stockView;
        @BindView(R.id.will_out)
        TextView willStock;
        @BindView(R.id.tv_tips)
        TextView tipsView;
        @BindView(R.id.input)
        InputView inputView;

        public SingleOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MultipleOptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.options_list)
        RealHeightListView listView;

        public MultipleOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Limits come from the first option. maxStock and limitNumber are both the smaller of ordered
     * and stock, or the ordered number when useOrderNumber is set. For example, orders "5" and
     * stock "3" give max 3, or 5 with useOrderNumber. The minimum is 1, units are fixed to base
     * units, and the current input is taken from the InputView.
     */
    private SimpleEditItem buildEditItem(MOutStoreCartResult.DataBean.ShipGoodsBean shipGoods, SingleOptionViewHolder singleOptionViewHolder) {
        MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean options_data = shipGoods.getOptions_data().get(0);
        String tvNo = "";
        if (NumberUtil.toDouble(options_data.getOrders_number()) > NumberUtil.toDouble(options_data.getStock_number())) {
            tvNo = options_data.getStock_number();
        } else {
            tvNo = options_data.getOrders_number();
        }
        double max = NumberUtil.toDouble(!useOrderNumber?tvNo:options_data.getOrders_number());
        String tvInfo = AppUtils.appContext.getString(R.string.kucun_tx2) + options_data.getStock_number() + shipGoods.getBase_units() + AppUtils.appContext.getString(R.string._m0l) + options_data.getOrders_number() + shipGoods.getBase_units();
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = max;
        item.minOrder = 1;
        item.limitNumber = max;
        item.cvsNumber = 1;
        item.orderUnit = "base_units";
        item.chosenUnit = "base_units";
        item.baseUnit = shipGoods.getBase_units();
        item.info = tvInfo;
        item.inputNumber = singleOptionViewHolder.inputView.getNum();
        item.unit = shipGoods.getBase_units();
        item.toastMsg = AppUtils.appContext.getString(R.string.chukushu_or2);
        return item;
    }
}
