// Stand-in for handmark PullToRefresh's list (com.handmark.pulltorefresh.library.PullToRefreshListView): a
// ListView whose first header row is the pull-to-refresh header, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        return list;
    }

    @Override
    protected void addHeader(LoadingLayout header) {
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView.addHeaderView(header, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /** Shows emptyView over the list while the list's adapter is empty. */
    public final void setEmptyView(View emptyView) {
        // An emptyView that already has a parent stays there in this stub; the library moves it
        // into its own frame.
        if (emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mRefreshableView.setEmptyView(emptyView);
    }
}
