package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.List;

/**
 * Sub-page of the order detail: the voucher pictures of a payment.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class BudgetPictureListFragment extends DHBFragment {

    final List pictures;
    final boolean editable;

    public BudgetPictureListFragment() {
        this(null, false);
    }

    public BudgetPictureListFragment(List pictures, boolean editable) {
        this.pictures = pictures;
        this.editable = editable;
    }
}
