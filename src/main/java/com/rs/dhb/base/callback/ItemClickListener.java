package com.rs.dhb.base.callback;

import android.view.View;

/**
 * An adapter's report to its host: a view of a row was clicked, or a row's value changed.
 */
public interface ItemClickListener {
    /**
     * view is the clicked child of the row at position; data is what the adapter sends with the
     * click.
     */
    void adapterViewClicked(int position, View view, Object data);

    void valueChange(int position, Object data);
}
