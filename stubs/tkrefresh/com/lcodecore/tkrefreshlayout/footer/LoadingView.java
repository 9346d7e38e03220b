// Stand-in for TwinklingRefreshLayout's footer (com.lcodecore.tkrefreshlayout.footer.LoadingView): a spinner
// shown while more is loaded.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Only shows or hides a platform ProgressBar here and ignores the pull fraction; the library's
 * LoadingView draws and animates its own spinner.
 */
public class LoadingView extends FrameLayout implements IBottomView {
    private final ProgressBar spinner;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void startAnim() {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        spinner.setVisibility(View.INVISIBLE);
    }
}
