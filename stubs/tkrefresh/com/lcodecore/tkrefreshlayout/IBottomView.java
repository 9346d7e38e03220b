// Stand-in for TwinklingRefreshLayout's footer contract (com.lcodecore.tkrefreshlayout.IBottomView): the view
// shown below the content while it is pulled up and while more is loaded.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction: pulled distance / the distance that starts loading more. */
    void onPullingUp(float fraction);

    void startAnim();

    void reset();
}
