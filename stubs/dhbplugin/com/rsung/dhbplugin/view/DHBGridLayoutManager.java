// Stands in for the unpublished helper library com.rsung.dhbplugin: the app's GridLayoutManager
// (support library RecyclerView).
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class DHBGridLayoutManager extends GridLayoutManager {

    public DHBGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
