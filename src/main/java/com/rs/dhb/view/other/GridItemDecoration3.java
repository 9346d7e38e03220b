package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gaps of space pixels between the cells of a grid only (none along its outer edges), as on a share poster. */
public class GridItemDecoration3 extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration3(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position < 0 ? 0 : position % spanCount;
        // With space 8 and 2 columns, column 0 gets 0 left and 4 right, and column 1 gets 4 left
        // and 0 right: 8 between cells, none at the sides.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Rows after the first get a top gap, and no cell gets a bottom gap, so the grid has no
        // outer margin.
        outRect.top = position >= spanCount ? space : 0;
    }
}
