package com.rs.dhb.base.adapter.cart;

/**
 * One row of the cart list: the layout it is shown with (its view type), how it binds itself to a holder,
 * and its check state with the view that toggles it.
 */
public interface CartItem {

    /** The row's layout, which is also its view type; -1 = no layout (the row is not shown). */
    int getLayoutRes();

    /**
     * Binds this row's data to the holder; the adapter applies the check state after this call.
     */
    void convert(BaseCartViewHolder holder);

    /**
     * Called on a tap of the checkable view and by select all and deselect all.
     */
    void setChecked(boolean isChecked);

    boolean isChecked();

    /** The id of the view whose tap toggles the check state; -1 = none. */
    int getCheckableViewId();

    int getSpanSize();
}
