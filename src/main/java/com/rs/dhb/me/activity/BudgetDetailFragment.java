package com.rs.dhb.me.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.FragmentSwitchListener;

/**
 * Sub-page of the order detail: one payment's detail; its pages open through the listener.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class BudgetDetailFragment extends DHBFragment {

    FragmentSwitchListener listener;

    /**
     * Both values travel in the arguments under "budgetCode" and "type", so they survive the
     * system recreating the fragment.
     */
    public static BudgetDetailFragment newInstance(String budgetCode, int type) {
        BudgetDetailFragment f = new BudgetDetailFragment();
        Bundle args = new Bundle();
        args.putString("budgetCode", budgetCode);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * The listener is a plain field outside the arguments; after a recreation it is null until set
     * again.
     */
    public void setListener(FragmentSwitchListener listener) {
        this.listener = listener;
    }
}
