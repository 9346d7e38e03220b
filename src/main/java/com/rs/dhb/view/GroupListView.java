package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The category group column of the category tab (CategoryGroupAdapter's list). */
public class GroupListView extends ListView {
    public GroupListView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from layout XML; the class adds nothing to ListView.
     */
    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
