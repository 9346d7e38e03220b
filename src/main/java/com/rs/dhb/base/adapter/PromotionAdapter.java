package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;

/** The promotion rows of a goods detail (at most six; the page adds a "more" footer beyond that). */
public class PromotionAdapter extends BaseAdapter {
    private static final int MAX_ROWS = 6;
    private final GoodsSale sale;

    private PromotionAdapter(GoodsSale sale) {
        this.sale = sale;
    }

    /** An adapter over the sale's promotions, or null when there are none. */
    public static PromotionAdapter create(GoodsSale sale) {
        return sale == null || sale.promotion == null || sale.promotion.isEmpty() ? null : new PromotionAdapter(sale);
    }

    @Override
    public int getCount() {
        // The count is capped at MAX_ROWS, e.g. 9 promotions give 6 rows. Rows past the sixth are
        // never asked for.
        return Math.min(sale.promotion.size(), MAX_ROWS);
    }

    @Override
    public GoodsItem.Promotion getItem(int position) {
        return sale.promotion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsItem.Promotion p = getItem(position);
        tv.setText(p.getTag_name() + "  " + p.getTitle());
        return tv;
    }
}
