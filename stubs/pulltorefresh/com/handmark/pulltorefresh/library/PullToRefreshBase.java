// Stand-in for handmark PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase), which no registry
// serves: a frame around one refreshable view. Pulling that view down at its top and letting go past the
// header's height calls onRefresh; onRefreshComplete() closes the header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * This stub only supports pulling down from the top; the library also offers pulling from the end,
 * chosen by mode.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2;

    protected final T mRefreshableView;
    protected final LoadingLayout header;
    private OnRefreshListener<T> onRefreshListener;
    private final int touchSlop;
    private final int releaseHeight;
    private int state = IDLE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 60dp here; the library uses the header's own size.
        releaseHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addHeader(header);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the header (height 0 until pulled) where the refreshable view shows it. */
    protected abstract void addHeader(LoadingLayout header);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * This closes the header at once; the library scrolls it back smoothly.
     */
    public final void onRefreshComplete() {
        state = IDLE;
        header.setVisibleHeight(0);
        header.reset();
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            state = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !mRefreshableView.canScrollVertically(-1)) {
            state = PULLING;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != PULLING) return super.onTouchEvent(ev);
        int pulled = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibleHeight(pulled);
                header.pulling(pulled >= releaseHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled >= releaseHeight) {
                    state = REFRESHING;
                    header.setVisibleHeight(releaseHeight);
                    header.refreshing();
                    if (onRefreshListener != null) onRefreshListener.onRefresh(this);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return true;
    }
}
