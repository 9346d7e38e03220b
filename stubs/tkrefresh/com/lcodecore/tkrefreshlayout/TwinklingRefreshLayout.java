// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout), which no registry
// serves: a frame around one scrolling child. Pulling the child down at its top refreshes, pulling it up
// at its end loads more; the header or footer view shows meanwhile, until finishRefreshing()/finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Tracks one vertical drag per gesture: interception or onTouchEvent picks pull-down or pull-up
 * once the move passes the touch slop at the content's matching end. moveTo then shifts the
 * content and the header or footer by half the finger travel. A release past the 60dp header or
 * footer height starts a refresh or a load, which lasts until finishRefreshing or finishLoadmore
 * calls settle.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private IHeaderView header;
    private IBottomView bottom;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private final int touchSlop;
    private final int headHeight;
    private final int bottomHeight;
    private int state = IDLE;
    private float downY;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        bottomHeight = (int) (60 * density);
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) return;
        if (header != null) removeView(header.getView());
        header = headerView;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        header.getView().setTranslationY(-headHeight);
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) return;
        if (bottom != null) removeView(bottom.getView());
        bottom = bottomView;
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
        bottom.getView().setTranslationY(bottomHeight);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void finishRefreshing() {
        if (state == REFRESHING) settle();
    }

    public void finishLoadmore() {
        if (state == LOADING) settle();
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if ((header == null || v != header.getView()) && (bottom == null || v != bottom.getView())) return v;
        }
        return null;
    }

    /** Starts a pull when the move from the touch-down point is past the slop and the child is at that end. */
    private boolean checkStart(View content, float y) {
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            state = PULL_UP;
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state >= REFRESHING) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            state = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkStart(content, ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state >= REFRESHING) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture to see whether it pulls.
                downY = ev.getY();
                state = IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && !checkStart(content, ev.getY())) return true;
                float dy = (ev.getY() - downY) / 2;
                moveTo(state == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && offset >= headHeight) {
                    startRefresh();
                } else if (state == PULL_UP && -offset >= bottomHeight) {
                    startLoadMore();
                } else if (state != IDLE) {
                    settle();
                }
                return true;
        }
        return true;
    }

    /** Shows the header as if pulled and calls onRefresh. */
    public void startRefresh() {
        state = REFRESHING;
        moveTo(headHeight);
        if (header != null) header.startAnim();
        if (listener != null) listener.onRefresh(this);
    }

    /** Shows the footer as if pulled and calls onLoadMore. */
    public void startLoadMore() {
        state = LOADING;
        moveTo(-bottomHeight);
        if (bottom != null) bottom.startAnim();
        if (listener != null) listener.onLoadMore(this);
    }

    /**
     * In this stub the layout jumps straight back to rest with no animation, whereas the library
     * animates the header or footer away.
     */
    private void settle() {
        state = IDLE;
        moveTo(0);
        if (header != null) header.reset();
        if (bottom != null) bottom.reset();
    }

    /** Positive: content moved down under the header; negative: moved up over the footer. */
    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) content.setTranslationY(y);
        if (header != null) {
            header.getView().setTranslationY(Math.max(0, y) - headHeight);
            if (y > 0 && state == PULL_DOWN) header.onPullingDown(y / headHeight);
        }
        if (bottom != null) {
            bottom.getView().setTranslationY(bottomHeight + Math.min(0, y));
            if (y < 0 && state == PULL_UP) bottom.onPullingUp(-y / bottomHeight);
        }
    }
}
