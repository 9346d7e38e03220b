package com.rs.dhb.view.other;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that lays out all its rows at full height inside a scrolling parent (it does not scroll itself). */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags go to the scrolling parent, not the grid.
        return false;
    }
}
