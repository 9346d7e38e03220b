/*
 * Shows orders for a combined payment in a RecyclerView, one row per SimpleOrderItem.OrderData
 * with a select button, order number, unpaid amount, goods count and creation date. The adapter
 * keeps no selection state of its own: a row's selected look is read from the order's checked flag
 * and written back to it, so the shared list holds the selection. A tap flips that flag and
 * reports it to the SelectionListener, then calls it again if every order is now checked.
 * selectAll sets every flag and redraws all rows.
 */
package com.rs.dhb.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.utils.CommonUtils;

import java.util.List;

/**
 * 合单支付适配器
 */
public class CombinePayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private                Context                 context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after a
     * notify call.
     */
    private                List<SimpleOrderItem.OrderData>         orders;
    private SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public CombinePayListAdapter(List<SimpleOrderItem.OrderData> orders) {
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The context is only captured here, when a row is created, not in the constructor.
        context = parent.getContext();
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_combine_pay, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        final SimpleOrderItem.OrderData order = orders.get(position);
        // Both branches set the state explicitly because holders are recycled, so a row reused
        // from a checked order would otherwise keep its selected look.
        if (order.is_Checked()) {
            holder.selectBtn.setSelected(true);
        }else{
            holder.selectBtn.setSelected(false);
        }
        holder.orderNum.setText(order.getOrders_num());//订单号
        holder.orderPrice.setText(CommonUtils.applyPriceSizeSpan(order.getAccount_notpaid() + "", R.dimen.dimen_18_dip));//订单价格
        holder.orderAmount.setText(order.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));//订单商品数量
        holder.orderTime.setText(order.getCreate_date());//下单时间
        // Each bind installs a new listener, so the closure always refers to the order this row
        // currently shows.
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the view's current one and is written to both
                // the view and the order, keeping the two in step.
                boolean selected = !v.isSelected();
                v.setSelected(selected);//点击图标
                order.setChecked(selected);//给该订单设置状态
                // The order's flag is already updated at this point, so without a listener the
                // selection still changes and only the callbacks are skipped.
                if (listener == null) return;
                listener.onItemChecked(selected, position);//回调接口
                // Returns at the first unchecked order. Example: with three orders, two already
                // checked and the third just checked, no order is unchecked and onAllItemsChecked
                // fires; unchecking a row can never fire it.
                for (SimpleOrderItem.OrderData data : orders) {
                    if (!data.is_Checked()) {
                        return;
                    }
                }
                listener.onAllItemsChecked();//回调接口  告知所有订单都已经被选中
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_combine_pay_select) ImageButton selectBtn;
        @BindView(R.id.item_combine_pay_order_num) TextView orderNum;
        @BindView(R.id.item_combine_pay_order_time) TextView orderTime;
        @BindView(R.id.item_combine_pay_order_amount) TextView orderAmount;
        @BindView(R.id.item_combine_pay_order_price) TextView orderPrice;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    //全部选择
    public void selectAll(boolean select){
        // A null list is ignored; notifyDataSetChanged rebinds every row so bindItem shows the new
        // flags, and no listener callback is made.
        if(orders != null){
            for(SimpleOrderItem.OrderData order : orders){
                order.setChecked(select);
            }
            notifyDataSetChanged();
        }
    }


    public interface SelectionListener {
        void onItemChecked(boolean checked, int position);//某一项被选中

        void onAllItemsChecked();//全部选中
    }
}
