package com.rs.dhb.base.adapter;

import android.content.Context;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/** The second-level pane of the three-level category tab: the chosen first category's children. */
public class Category3Level2Adapter extends BaseLevelAdapter {

    public Category3Level2Adapter(Context context, List<CategoryResult.CategoryItem> items,
                                  CategoryResult.CategoryData data) {
        // Taps are reported with level 2. No row is highlighted, because isSelected stays false.
        super(context, items, 2);
    }
}
