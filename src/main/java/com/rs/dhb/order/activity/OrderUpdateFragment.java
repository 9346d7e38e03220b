package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Sub-page of the order detail: adds an attachment (type "business_ships" for a shipment's).
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class OrderUpdateFragment extends DHBFragment {

    /**
     * Set after newInstance and held only as a field, so unlike id and orderId it is not in the
     * arguments and does not come back when the system recreates the fragment.
     */
    String type;

    /**
     * The ids go into the arguments so the page can read them again after the fragment is
     * recreated.
     */
    public static OrderUpdateFragment newInstance(int id, String orderId) {
        OrderUpdateFragment f = new OrderUpdateFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("orderId", orderId);
        f.setArguments(args);
        return f;
    }

    public void setType(String type) {
        this.type = type;
    }
}
