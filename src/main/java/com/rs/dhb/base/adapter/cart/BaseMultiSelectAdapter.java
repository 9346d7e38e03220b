package com.rs.dhb.base.adapter.cart;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart list's base: shows the rows that have a layout (a row's layout is its view type), binds each row
 * through {@link CartItem#convert}, and keeps the check state: a tap on a row's checkable view toggles it
 * before the click reaches the listener, and that view shows the state as "selected". With no rows it shows
 * one row of the empty layout ({@link NoGoodsLayoutProvider}).
 */
public abstract class BaseMultiSelectAdapter extends RecyclerView.Adapter<BaseCartViewHolder> {

    /** The rows shown, in display order. */
    public List<CartItem> items = new ArrayList<>();
    /** The same rows as cart lines, in the order the user sees them. */
    public List<NewCartResult.DataBean.ListBean> sortedList = new ArrayList<>();

    /**
     * The host's listener; while it is null, clicks end in the relay after any check toggle.
     */
    private BaseCartViewHolder.ItemClickListener itemClickListener;
    /**
     * While this is null, setItems always redraws the whole list.
     */
    private DiffCallback<CartItem> diffCallback;
    private final LayoutIdProvider emptyLayout = new NoGoodsLayoutProvider();

    /**
     * Every holder gets this relay on bind. A check toggle is therefore applied here before the
     * host's listener sees the click.
     */
    private final BaseCartViewHolder.ItemClickListener clickRelay = new BaseCartViewHolder.ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The empty row passes on only its tagged button ("empty"), as no cart line stands behind it.
            if (position < 0 || (items.isEmpty() ? v.getTag() == null : position >= items.size())) {
                // A negative or out-of-range position drops the click, and so does an untagged
                // view of the empty row.
                return;
            }
            // Null for the empty row: no check toggle, only the host's listener is told.
            CartItem item = items.isEmpty() ? null : items.get(position);
            if (item != null && item.getCheckableViewId() != -1 && v.getId() == item.getCheckableViewId()) {
                // Toggled before the listener runs, so the listener reads the new state.
                item.setChecked(!item.isChecked());
                // The tapped view shows the new state at once, without rebinding the row.
                v.setSelected(item.isChecked());
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }

        @Override
        public void onItemClickWithData(View v, int position, Object o) {
            if (itemClickListener != null) {
                itemClickListener.onItemClickWithData(v, position, o);
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        // With no rows, position 0 takes the empty layout's id as its view type.
        return items.isEmpty() ? emptyLayout.getEmptyLayoutId() : items.get(position).getLayoutRes();
    }

    @Override
    public int getItemCount() {
        // An empty cart still counts one row, the empty layout.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCartViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Set before the empty check, so the empty row's button also reaches the relay.
        holder.setItemClickListener(clickRelay);
        if (items.isEmpty()) {
            return;
        }
        CartItem item = items.get(position);
        // convert runs first, then the check state is applied, so the checkable view always ends
        // up showing isChecked.
        item.convert(holder);
        if (item.getCheckableViewId() != -1) {
            holder.setSelectedState(item.getCheckableViewId(), item.isChecked());
        }
        // The subclass's own binding runs last, after convert and the check state.
        onBindViewHolder(holder, position);
    }

    public List<CartItem> getItems() {
        return items;
    }

    /** Shows these cart lines (rows without a layout, such as "subtotal", are left out). */
    public void setItems(List<NewCartResult.DataBean.ListBean> list) {
        // Copied before clearing, because the diff compares against the rows shown until now.
        List<CartItem> old = new ArrayList<>(items);
        items.clear();
        sortedList.clear();
        for (NewCartResult.DataBean.ListBean bean : list) {
            // Rows without a layout are kept out of both lists, so items and sortedList hold the
            // same rows in the same order.
            if (bean.getLayoutRes() != -1) {
                items.add(bean);
                sortedList.add(bean);
            }
        }
        // Going from or to an empty cart redraws everything, because the single empty row has no
        // counterpart in either list.
        if (diffCallback == null || old.isEmpty() || items.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // A snapshot, so later changes to items cannot reach the diff.
        final List<CartItem> now = new ArrayList<>(items);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return now.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(old.get(oldPosition), now.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // A row that switched layout is always reported as changed, whatever the callback
                // says.
                return old.get(oldPosition).getLayoutRes() == now.get(newPosition).getLayoutRes()
                        && diffCallback.areContentsTheSame(old.get(oldPosition), now.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    /** The checked rows that can be checked. */
    public List<CartItem> getSelectedItems() {
        List<CartItem> selected = new ArrayList<>();
        for (CartItem item : items) {
            // Only rows with a checkable view count, even if another row has its flag set.
            if (item.getCheckableViewId() != -1 && item.isChecked()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void deselectAll() {
        setAllChecked(false);
    }

    private void setAllChecked(boolean checked) {
        for (CartItem item : items) {
            // Rows without a checkable view keep their flag as it is.
            if (item.getCheckableViewId() != -1) {
                item.setChecked(checked);
            }
        }
        // A full redraw, so every checkable view shows the new state.
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        sortedList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(CartItem item) {
        // Found by equals; an item that is not in the list changes nothing.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            sortedList.remove(item);
            // When the last row goes, the count stays 1 (one row becomes the empty row) but the
            // view type changes, so a removal notice would be wrong.
            if (items.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index);
            }
        }
    }

    public void setItemClickListener(BaseCartViewHolder.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDiffCallback(DiffCallback<CartItem> diffCallback) {
        this.diffCallback = diffCallback;
    }
}
