/*
 * Lists the first-level categories of a CategoryData as text rows and remembers one selected
 * index. getView builds or reuses a padded, centred TextView and colours it by whether its
 * position equals the selection. It also sets a fresh click handler. The handler stores the
 * position, redraws the list, then reports to the listener. The selection lives only in this
 * adapter, so the host learns of it only through the listener call.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.categry.model.CategoryResult;

/**
 * The first categories beside the category tab's goods list. A tap marks the row and reports
 * (position, row view tagged with its position, category_id).
 */
public class CategoryGroupAdapter extends BaseAdapter {
    private final CategoryResult.CategoryData data;
    private ItemClickListener listener;
    /**
     * -1 matches no row index, so no row is highlighted until the first tap.
     */
    private int selected = -1;

    public CategoryGroupAdapter(CategoryResult.CategoryData data) {
        this.data = data;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null data object or a null first_category list counts as zero rows, so getItem is
        // never asked for a row in those cases.
        return data == null || data.first_category == null ? 0 : data.first_category.size();
    }

    @Override
    public CategoryResult.CategoryItem getItem(int position) {
        return data.first_category.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            // 12dp converted to pixels: at density 2.0 the padding is 24 px. It is set only on a
            // new view; a recycled row keeps the padding, gravity and layout params it already
            // has.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final CategoryResult.CategoryItem item = getItem(position);
        tv.setText(item.category_name);
        // The tag lets whoever gets the row view in the click callback read back the row index.
        tv.setTag(position);
        tv.setTextColor(position == selected ? Color.parseColor("#ff6645") : Color.parseColor("#222222"));
        tv.setBackgroundColor(position == selected ? Color.WHITE : Color.parseColor("#f5f5f5"));
        // A new handler is installed on every bind, replacing the one on a recycled view, so it
        // always captures this binding's position and item.
        tv.setOnClickListener(v -> {
            selected = position;
            // A full redraw is needed so the row that was selected before loses its highlight
            // colours, not just the tapped one.
            notifyDataSetChanged();
            if (listener != null) {
                listener.adapterViewClicked(position, v, item.category_id);
            }
        });
        return tv;
    }
}
