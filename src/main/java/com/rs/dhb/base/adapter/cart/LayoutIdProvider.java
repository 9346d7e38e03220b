/*
 * Supplies a row's layout resource and the layout used when there is nothing to list.
 */
package com.rs.dhb.base.adapter.cart;

import android.support.annotation.LayoutRes;

public interface LayoutIdProvider {

    @LayoutRes
    int getLayoutId();

    @LayoutRes
    int getEmptyLayoutId();
}
