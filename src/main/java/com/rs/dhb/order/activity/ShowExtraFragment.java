package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Sub-page of the order detail: one attachment.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class ShowExtraFragment extends DHBFragment {

    /**
     * file goes into the arguments as given; a null stays null there.
     */
    public static ShowExtraFragment newInstance(String file) {
        ShowExtraFragment f = new ShowExtraFragment();
        Bundle args = new Bundle();
        args.putString("file", file);
        f.setArguments(args);
        return f;
    }
}
