/*
 * Shows each coupon's title as one TextView and passes taps to the item click listener with the
 * position and the coupon. The constructor is private. Instances come only from create, which
 * returns null for a null or empty list. As a result, every adapter holds at least one coupon.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.goods.model.GoodsSale;

import java.util.List;

/** The coupon rows of a goods detail; a tapped row is handed to the item click listener. */
public class SaleDiscountAdapter extends BaseAdapter {
    /**
     * Non-null and non-empty, as create guarantees.
     */
    private final List<GoodsSale.SaleBean> discounts;
    private ItemClickListener itemClickListener;

    private SaleDiscountAdapter(List<GoodsSale.SaleBean> discounts) {
        this.discounts = discounts;
    }

    /** An adapter over the coupons, or null when there are none. */
    public static SaleDiscountAdapter create(List<GoodsSale.SaleBean> discounts) {
        return discounts == null || discounts.isEmpty() ? null : new SaleDiscountAdapter(discounts);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // No null guard is needed because create rejects a null list.
        return discounts.size();
    }

    @Override
    public GoodsSale.SaleBean getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsSale.SaleBean bean = getItem(position);
        tv.setText(bean.title);
        tv.setTextColor(Color.parseColor("#FF6644"));
        // Replaced on every bind so it captures this row's position and coupon. The listener is
        // read at click time, so it may be set after binding.
        tv.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.adapterViewClicked(position, v, bean);
            }
        });
        return tv;
    }
}
