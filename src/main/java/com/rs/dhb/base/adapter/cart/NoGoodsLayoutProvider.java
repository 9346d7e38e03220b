/*
 * Returns the no-goods cart layout for both the normal and the empty case.
 */
package com.rs.dhb.base.adapter.cart;

import com.rs.dhb.R;

class NoGoodsLayoutProvider implements LayoutIdProvider {

    @Override
    public int getLayoutId() {
        return R.layout.cart_no_goods_layout;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.cart_no_goods_layout;
    }
}
