/*
 * Callbacks from the presenter: a failure with its request code, a loaded page, and the merged
 * orders' count, price and numbers to pay.
 */
package com.rs.dhb.order.view;

import com.rs.dhb.order.model.SimpleOrderItem;

/** What the combined-payment presenter tells its screen. */
public interface OrderCombinePayView {
    void onNetworkFailed(int api, Object error);

    void onOtherEvent(int event, Object arg);

    void onOrderItemsLoaded(SimpleOrderItem.OrderItem o);

    void gotoPay(String unPayOrderCount, String price, String orderNum);
}
