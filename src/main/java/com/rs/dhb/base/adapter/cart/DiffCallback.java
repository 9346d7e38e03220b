package com.rs.dhb.base.adapter.cart;

/** Tells the list which rows of an old and a new list are the same row, and whether it changed. */
public interface DiffCallback<T> {

    boolean areItemsTheSame(T oldItem, T newItem);

    /**
     * Asked only for pairs that areItemsTheSame matched; false rebinds the row.
     */
    boolean areContentsTheSame(T oldItem, T newItem);
}
