package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Sub-page of the order detail: the order's outbound (shipped) records; refreshed when a page above it closes.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class OutStoreFragment extends DHBFragment {

    /**
     * Only the order id goes into the arguments; the records shown are for that order.
     */
    public static OutStoreFragment newInstance(String orderId) {
        OutStoreFragment f = new OutStoreFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        f.setArguments(args);
        return f;
    }

    /**
     * The activity calls this when a page shown above this one is closed.
     */
    public void refresh() {
    }
}
