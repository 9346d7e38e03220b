package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rsung.dhbplugin.view.ObservableScrollView;

/** The home page's scroll view: a scroll view that reports its scrolling to the home page. */
public class HomeScrollView extends ObservableScrollView {

    public HomeScrollView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from layout XML; the scrolling reports come from ObservableScrollView.
     */
    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
