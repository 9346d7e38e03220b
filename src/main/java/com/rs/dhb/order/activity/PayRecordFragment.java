package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.FragmentSwitchListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sub-page of the order detail: the order's pay records; a record opens its detail through the listener.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class PayRecordFragment extends DHBFragment {

    FragmentSwitchListener listener;

    /**
     * The listener is held as a field, not in the arguments; only the order goes into the bundle.
     */
    public static PayRecordFragment newInstance(FragmentSwitchListener listener, Map order) {
        PayRecordFragment f = new PayRecordFragment();
        f.listener = listener;
        Bundle args = new Bundle();
        // The map is copied into a HashMap so it can be stored as Serializable. A null order stays
        // null.
        args.putSerializable("order", order == null ? null : new HashMap<>(order));
        f.setArguments(args);
        return f;
    }
}
