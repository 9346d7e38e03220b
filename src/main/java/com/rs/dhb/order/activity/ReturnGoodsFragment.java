package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Sub-page of the order detail: returning goods of the order.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class ReturnGoodsFragment extends DHBFragment {

    /**
     * Set after newInstance and held only as a field; orderId and ordersNum are the values kept in
     * the arguments.
     */
    boolean editMode;

    public static ReturnGoodsFragment newInstance(String orderId, String ordersNum) {
        ReturnGoodsFragment f = new ReturnGoodsFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("ordersNum", ordersNum);
        f.setArguments(args);
        return f;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
