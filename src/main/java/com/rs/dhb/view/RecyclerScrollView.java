package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.rsung.dhbplugin.view.ObservableScrollView;

/**
 * The goods detail page's scroll view: an ObservableScrollView that holds a RecyclerView (the related goods) and
 * keeps vertical drags for itself, so the page scrolls as one.
 */
public class RecyclerScrollView extends ObservableScrollView {
    private final int touchSlop;
    private float downY;

    public RecyclerScrollView(Context context) {
        this(context, null);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
            // Passing the down to ScrollView lets it record where the touch began, which its own
            // drag handling needs later; returning false still hands the down to children, so taps
            // on goods keep working.
            super.onInterceptTouchEvent(e);
            return false;
        }
        // Once the finger has moved vertically more than the touch slop from the down point, this
        // view takes the gesture, so the inner RecyclerView never scrolls by itself. Raw Y is in
        // screen coordinates, so this view's own scrolling doesn't change the distance.
        if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(e.getRawY() - downY) > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }
}
