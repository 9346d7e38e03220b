// Stand-in for TwinklingRefreshLayout's header contract (com.lcodecore.tkrefreshlayout.IHeaderView): the view
// shown above the content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance / the distance that starts a refresh. */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
