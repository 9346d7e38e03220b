package com.rs.dhb.daggerbase;

import com.rs.dhb.order.activity.OrderCombinePayActivity;

/**
 * Hands the combined-payment screen its presenter (the screen's @Inject field).
 */
public interface ActivityComponent {
    /**
     * Sets the screen's presenter field. The presenter is built with the screen as its view.
     */
    void inject(OrderCombinePayActivity activity);
}
