package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.order.model.OrderDetailResult;

/**
 * Sub-page of the order detail: the logistics of a shipment (null = the order's).
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class ShipsInfoFragment extends DHBFragment {

    /**
     * ships may be null, which means the order's own logistics. The null is kept in the arguments
     * as given.
     */
    public static ShipsInfoFragment newInstance(OrderDetailResult.OrderShipsList ships) {
        ShipsInfoFragment f = new ShipsInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("ships", ships);
        f.setArguments(args);
        return f;
    }
}
