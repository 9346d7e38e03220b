package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The home screen's floating menu, bound by HomeActivity_ViewBinding; it holds the menu's buttons. */
public class ArcMenu extends FrameLayout {

    public ArcMenu(Context context) {
        super(context);
    }

    /**
     * The layout inflater builds the menu from XML through this constructor.
     */
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
