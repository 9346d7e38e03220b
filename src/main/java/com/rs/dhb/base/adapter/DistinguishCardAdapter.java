/*
 * Lists bank cards in a BaseAdapter, showing the bank name and owner joined by a dash, plus the
 * card number, on each row. Rows are recycled through a holder kept in the view's tag. Tapping a
 * row's delete icon reports the position, the icon and the card entry to the listener given
 * through setClickListener.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.pay.model.DistinguishCardListResult;

import java.util.List;

public class DistinguishCardAdapter extends BaseAdapter {
    /**
     * The list is stored as given and is not copied, so changes to it show after
     * notifyDataSetChanged. It must not be null, since getCount reads its size.
     */
    private List<DistinguishCardListResult.DataBean.ListBean> items;
    private ItemClickListener clickListener;

    public DistinguishCardAdapter(List<DistinguishCardListResult.DataBean.ListBean> items) {
        this.items = items;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distinguish_card_layout,
                    parent, false);
            holder = new H(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        final DistinguishCardListResult.DataBean.ListBean item = items.get(position);
        holder.nameV.setText(item.getBank_name()+"—"+item.getCard_owner());
        holder.cardNumberV.setText(item.getCard_no());
        // A fresh listener is set on every bind so that a recycled row reports its current
        // position and item. The listener field is read at click time, so a listener set after
        // binding still takes effect.
        holder.deleteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.adapterViewClicked(position, v, item);
                }
            }
        });
        return convertView;
    }

    class H {
        @BindView(R.id.nameV)
        TextView nameV;
        @BindView(R.id.cardNumberV)
        TextView cardNumberV;
        @BindView(R.id.deleteV)
        ImageView deleteV;
        public H(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
