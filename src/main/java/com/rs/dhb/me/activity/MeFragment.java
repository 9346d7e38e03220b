package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * The client's "me" tab. The first commit names it only (HttpRequestUtils lets it handle answers while
 * hidden), so it is the plainest page: an empty one.
 */
public class MeFragment extends DHBFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
