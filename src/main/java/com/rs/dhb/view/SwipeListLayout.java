/*
 * ViewDragHelper does the sliding. Both touch overrides feed it events while scrolling is on. Its
 * callback keeps the content child between closed and fully open, and picks where a released drag
 * settles. computeScroll steps each frame of that settle. onLayout pins the behind child to the
 * right edge, then restores the content's offset after FrameLayout lays it out again.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show the view behind it: the first child (e.g. a delete button) sits at the
 * right edge, the last child is the row's content and can be dragged left by the first child's width, settling
 * open or closed. setScroll(false) turns the sliding off (and closes the row).
 */
public class SwipeListLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean scrollEnabled = true;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Drags start only on the content child, and only when there is a behind child to
                // uncover.
                return scrollEnabled && getChildCount() > 1 && child == content();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-behind width, 0]; with a 120 px behind view, -150 becomes
                // -120 and 20 becomes 0.
                return Math.max(-behind().getWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return behind().getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens when dragged past half the behind width or flung left at any speed; with
                // 120 px, a release at left -70 opens, while -50 with a rightward fling closes.
                boolean open = releasedChild.getLeft() < -behind().getWidth() / 2 || xvel < 0;
                dragHelper.settleCapturedViewAt(open ? -behind().getWidth() : 0, releasedChild.getTop());
                invalidate();
            }
        });
    }

    private View behind() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
        if (!scroll && getChildCount() > 1) {
            // Moves the content back to left 0 at once, with no settle animation.
            content().offsetLeftAndRight(-content().getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which puts children back at their gravity positions and
        // would snap an open row shut.
        int offset = getChildCount() > 1 ? content().getLeft() : 0;
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View behind = behind();
            int width = right - left;
            behind.layout(width - behind.getMeasuredWidth(), 0, width, behind.getMeasuredHeight());
            content().offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Claims every event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing until the settle started in onViewReleased finishes.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
