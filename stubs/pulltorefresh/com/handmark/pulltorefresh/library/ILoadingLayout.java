// Stand-in for handmark PullToRefresh's header contract (com.handmark.pulltorefresh.library.ILoadingLayout).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** The "last updated" line under the pull text; null hides it. */
    void setLastUpdatedLabel(CharSequence label);
}
