// Stand-in for TwinklingRefreshLayout's listener (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter):
// callers override what they need.
package com.lcodecore.tkrefreshlayout;

/**
 * The library adapter also has pull, release and finish callbacks.
 */
public abstract class RefreshListenerAdapter {
    /** A pull-down was released past the header: reload; call finishRefreshing() when done. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull-up was released past the footer: load more; call finishLoadmore() when done. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
