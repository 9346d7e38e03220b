package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Sub-page of the order detail: the order's status steps.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class OrderStatusFragment extends DHBFragment {

    public static OrderStatusFragment newInstance(Map status) {
        OrderStatusFragment f = new OrderStatusFragment();
        Bundle args = new Bundle();
        // The status map is copied into a HashMap so the Bundle can hold it as a Serializable. A
        // null map is stored as null.
        args.putSerializable("status", status == null ? null : new HashMap<>(status));
        f.setArguments(args);
        return f;
    }
}
