/*
 * Cells share space on their inner sides, the outer columns get a full space on the outside, and
 * only the first row gets a top gap.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even spacing of space pixels around the cells of a grid. */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position < 0 ? 0 : position % spanCount;
        // With 8 px and 3 columns, left/right come to 8/2, 6/5 and 3/8, so each inner gap and both
        // outer edges are 8.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = position >= 0 && position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
