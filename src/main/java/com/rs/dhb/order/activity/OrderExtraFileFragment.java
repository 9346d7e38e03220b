package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Sub-page of the order detail: the order's attachments.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class OrderExtraFileFragment extends DHBFragment {

    public static OrderExtraFileFragment newInstance(String orderId, Map files, boolean editable) {
        OrderExtraFileFragment f = new OrderExtraFileFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        // The Map is copied into a HashMap so it can go into the Bundle as a Serializable. A null
        // map stays null.
        args.putSerializable("files", files == null ? null : new HashMap<>(files));
        args.putBoolean("editable", editable);
        f.setArguments(args);
        return f;
    }
}
