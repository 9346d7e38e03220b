/*
 * Splits each dimen_4_dip gap between neighbouring cells, so every cell gives up the same total
 * width and the outer edges get none.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rs.dhb.R;

/** A goods grid's gaps: dimen_4_dip between columns and under each row. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = parent.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position < 0 ? 0 : position % spanCount;
        // With 8 px and 3 columns, left/right come to 0/6, 2/3 and 5/0, so each inner gap adds up
        // to 8. A position below 0 counts as column 0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
