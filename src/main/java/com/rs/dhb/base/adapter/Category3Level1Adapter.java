package com.rs.dhb.base.adapter;

import android.content.Context;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/** The first-level pane of the three-level category tab; the chosen category is highlighted. */
public class Category3Level1Adapter extends BaseLevelAdapter {
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;

    public Category3Level1Adapter(Context context, List<CategoryResult.CategoryItem> items) {
        super(context, items, 1);
    }

    public void setSelectedPosition(int position) {
        // This does not redraw anything; the caller must notify the adapter to show the new
        // highlight.
        selectedPosition = position;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedPosition;
    }
}
