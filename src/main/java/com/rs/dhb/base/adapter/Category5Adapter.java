/*
 * Keeps a flat list of rows for a two-level category tree and expands or collapses children in
 * place. buildItems turns the first categories, or the children stored in second_category under a
 * parent's id, into ItemData rows; addItems inserts them and notifies the RecyclerView. A tap on a
 * top-level row with children toggles them, and a tap on any other row reports the chosen first
 * category and, for a child, the child itself.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree of shops with more than three levels: first categories, each opening to its children on a tap;
 * a tap on a child (or on a first category without children) chooses it.
 */
public class Category5Adapter extends RecyclerView.Adapter<BaseLevelAdapter.Holder> {

    public interface Category5Listener {
        void onCategory5Selected(String firstCategoryId, String firstCategoryName, String secondCategoryId,
                                 String secondCategoryName);
    }

    private final Context context;
    private final CategoryResult.CategoryData data;
    /**
     * Starts empty; nothing is shown until addItems is called, for example with buildItems(null)
     * at index 0.
     */
    private final List<ItemData> rows = new ArrayList<>();
    private Category5Listener listener;

    public Category5Adapter(Context context, CategoryResult.CategoryData data) {
        this.context = context;
        this.data = data;
    }

    public void setCategory5Listener(Category5Listener listener) {
        this.listener = listener;
    }

    /** The rows under {@code parent}: the first categories for null, else the parent's children. */
    public List<ItemData> buildItems(ItemData parent) {
        // Children are looked up in second_category by the parent's category_id; a missing map or
        // key gives no rows.
        List<CategoryResult.CategoryItem> items = parent == null ? data.first_category
                : data.second_category == null ? null : data.second_category.get(parent.item.category_id);
        List<ItemData> out = new ArrayList<>();
        if (items != null) {
            for (CategoryResult.CategoryItem item : items) {
                out.add(new ItemData(item, parent));
            }
        }
        return out;
    }

    public void addItems(List<ItemData> items, int index) {
        // index must be between 0 and the row count, or addAll throws IndexOutOfBoundsException.
        rows.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    @Override
    public BaseLevelAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.parseColor("#222222"));
        return new BaseLevelAdapter.Holder(tv);
    }

    @Override
    public void onBindViewHolder(final BaseLevelAdapter.Holder holder, int position) {
        ItemData row = rows.get(position);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // Left padding grows with depth: with 12 dp at density 2.0 (24 px), a row whose level is 0
        // gets 24 px and one whose level is 1 gets 72 px.
        holder.text.setPadding(pad * (1 + 2 * row.level), pad, pad, pad);
        holder.text.setText(row.item.category_name);
        holder.text.setOnClickListener(v -> onRowClicked(holder.getAdapterPosition()));
    }

    private void onRowClicked(int position) {
        // A negative position means the holder is no longer bound to a row, so the tap is ignored.
        if (position < 0) {
            return;
        }
        ItemData row = rows.get(position);
        if (row.parent == null) {
            // Children are rebuilt on each tap just to learn whether any exist; when expanding,
            // these new objects become the inserted rows.
            List<ItemData> children = buildItems(row);
            if (!children.isEmpty()) {
                if (row.expanded) {
                    int count = 0;
                    // Counts the rows right after this one whose parent is this very object.
                    // Example: rows A, a1, a2, B with A expanded give count 2, and rows 1 and 2
                    // are removed.
                    while (position + 1 + count < rows.size() && rows.get(position + 1 + count).parent == row) {
                        count++;
                    }
                    rows.subList(position + 1, position + 1 + count).clear();
                    notifyItemRangeRemoved(position + 1, count);
                } else {
                    addItems(children, position + 1);
                }
                // Flipped after the change so the next tap does the opposite.
                row.expanded = !row.expanded;
                return;
            }
        }
        if (listener != null) {
            // For a child the first category is its parent and the child fills the second id and
            // name; a top-level row without children reports null for both.
            ItemData first = row.parent == null ? row : row.parent;
            listener.onCategory5Selected(first.item.category_id, first.item.category_name,
                    row.parent == null ? null : row.item.category_id,
                    row.parent == null ? null : row.item.category_name);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
