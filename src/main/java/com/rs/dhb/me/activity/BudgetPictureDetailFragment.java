package com.rs.dhb.me.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Sub-page of the order detail: one voucher picture.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class BudgetPictureDetailFragment extends DHBFragment {

    /**
     * The picture goes into the arguments under "picture", so it survives the system recreating
     * the fragment.
     */
    public static BudgetPictureDetailFragment newInstance(String picture) {
        BudgetPictureDetailFragment f = new BudgetPictureDetailFragment();
        Bundle args = new Bundle();
        args.putString("picture", picture);
        f.setArguments(args);
        return f;
    }
}
