// Stand-in for handmark PullToRefresh's header view (its internal LoadingLayout): the pull text and the
// last-updated line, its height following the pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header shows text only; the library's header also shows an arrow image and a progress
 * spinner.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final TextView label;
    private final TextView lastUpdated;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setTextColor(Color.GRAY);
        lastUpdated = new TextView(context);
        lastUpdated.setTextColor(Color.GRAY);
        lastUpdated.setVisibility(View.GONE);
        addView(label);
        addView(lastUpdated);
        reset();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
        lastUpdated.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    void pulling(boolean pastRelease) {
        label.setText(pastRelease ? "释放刷新" : "下拉刷新");
    }

    void refreshing() {
        label.setText("正在刷新...");
    }

    void reset() {
        label.setText("下拉刷新");
    }
}
