package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView no taller than its layout height; a layout height of 0 or less lets it take its full content height. */
public class MaxHeightListView extends ListView {
    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getLayoutParams() == null ? -1 : getLayoutParams().height;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) take the uncapped branch. MAX_VALUE >> 2 is the
        // largest size a MeasureSpec holds, so every row is measured.
        int spec = max > 0 ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, spec);
    }
}
