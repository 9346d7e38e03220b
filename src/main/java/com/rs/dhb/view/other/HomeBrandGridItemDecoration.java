package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One-pixel gaps between the cells of the home page's brand grid of spanCount columns. */
public class HomeBrandGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    public HomeBrandGridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last column gets no right gap. Every row, the last included, gets a 1px bottom gap.
        outRect.right = position % spanCount == spanCount - 1 ? 0 : 1;
        outRect.bottom = 1;
    }
}
