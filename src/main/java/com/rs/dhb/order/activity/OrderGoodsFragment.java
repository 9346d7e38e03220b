package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-page of the order detail: a goods list (the order's, a shipment's by number, or one goods' options).
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class OrderGoodsFragment extends DHBFragment {

    public static OrderGoodsFragment newInstance(boolean isOrder, String orderId, String shipsNum, List goods) {
        OrderGoodsFragment f = new OrderGoodsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isOrder", isOrder);
        args.putString("orderId", orderId);
        args.putString("shipsNum", shipsNum);
        // The list is copied into an ArrayList so it can be stored as a Serializable. A null list
        // stays null.
        args.putSerializable("goods", goods == null ? null : new ArrayList<>(goods));
        f.setArguments(args);
        return f;
    }

    public static OrderGoodsFragment newInstanceWithOption(boolean isOrder, boolean withOption, String orderId, String goodsId, Object data) {
        // This starts from newInstance with no ships number and no goods list, then adds the
        // option arguments.
        OrderGoodsFragment f = newInstance(isOrder, orderId, null, null);
        // getArguments() is non-null here because newInstance always sets a Bundle.
        f.getArguments().putBoolean("withOption", withOption);
        f.getArguments().putString("goodsId", goodsId);
        return f;
    }
}
