package com.rs.dhb.base.adapter;

import android.view.View;

/** An adapter's report to its host that a view of a row was clicked, with the row's data. */
public interface OnAdapterViewClickListener {
    /**
     * The type of data depends on each adapter: an id, a row object or an array.
     */
    void adapterViewClicked(int position, View view, Object data);
}
