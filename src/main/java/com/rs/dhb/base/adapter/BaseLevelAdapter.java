/*
 * Base RecyclerView adapter for one pane of categories: it builds each row as a padded TextView in
 * code, shows the category name, lets a subclass mark a row through isSelected, and on a tap tells
 * the listener the row's position and the level given to the constructor. Category3Level1Adapter
 * overrides isSelected to highlight its chosen row; the other panes keep the default of none.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/** A one-level list of categories (the panes of the three-level category tab); a tap reports the row and level. */
public abstract class BaseLevelAdapter extends RecyclerView.Adapter<BaseLevelAdapter.Holder> {

    public interface LevelSelectListener {
        void onLevelSelected(android.view.View view, int position, int level);
    }

    protected final Context context;
    protected final List<CategoryResult.CategoryItem> items;
    private final int level;
    /**
     * Read at click time, so a listener set after binding still receives taps.
     */
    private LevelSelectListener listener;

    protected BaseLevelAdapter(Context context, List<CategoryResult.CategoryItem> items, int level) {
        this.context = context;
        this.items = items;
        this.level = level;
    }

    public void setOnLevelSelectListener(LevelSelectListener listener) {
        this.listener = listener;
    }

    /** Whether row {@code position} is shown as the chosen one. */
    protected boolean isSelected(int position) {
        return false;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels; at density 2.0 that is 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(items.get(position).category_name);
        boolean selected = isSelected(position);
        // Redrawn on each bind, so a recycled row drops an old highlight unless its new position
        // is selected.
        holder.text.setTextColor(selected ? Color.parseColor("#ff6645") : Color.parseColor("#222222"));
        holder.text.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current place, which stays right after items
                // move, unlike the position captured at bind time.
                listener.onLevelSelected(v, holder.getAdapterPosition(), level);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
