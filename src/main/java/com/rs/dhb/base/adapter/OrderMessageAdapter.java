/*
 * Inflates item_order_msg rows showing each message's title, content and creation date. A row tap
 * passes the position, the row view and the message object to the item click listener. The context
 * and list are fixed at construction; the listener may be set later.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.message.model.MessageOrderResult;

import java.util.List;

/**
 * Order and return messages: title, text and time. Tapping a row tells the listener its position
 * in the list.
 */
public class OrderMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageOrderResult.MessageOrders> orders;
    private ItemClickListener itemClickListener;

    public OrderMessageAdapter(Context context, List<MessageOrderResult.MessageOrders> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; unlike the other adapters here, the count has no null guard.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only missing rows are inflated; recycled rows are rebound below with every field reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_msg, parent, false);
        }
        // Captured as final so the click handler below reports this binding's message.
        final MessageOrderResult.MessageOrders order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.od_msg_title)).setText(order.getTitle());
        ((TextView) convertView.findViewById(R.id.od_msg_content)).setText(order.getContent());
        ((TextView) convertView.findViewById(R.id.od_msg_time)).setText(order.getCreate_date());
        // Replaced on every bind, so a recycled row reports its current position and message, not
        // those of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The listener is checked at click time, so rows bound before
                    // setItemClickListener still report once it is set.
                    itemClickListener.adapterViewClicked(position, v, order);
                }
            }
        });
        return convertView;
    }
}
