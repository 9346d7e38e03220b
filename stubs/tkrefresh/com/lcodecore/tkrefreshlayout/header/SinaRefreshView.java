// Stand-in for TwinklingRefreshLayout's header (com.lcodecore.tkrefreshlayout.header.SinaRefreshView): a line
// of text that tells the user to pull, to release, or that the refresh runs.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Shows only fixed text here; the library's SinaRefreshView also shows an arrow and a loading
 * icon, and its texts can be set.
 */
public class SinaRefreshView extends FrameLayout implements IHeaderView {
    private final TextView text;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        text.setText(fraction < 1f ? "下拉刷新" : "释放刷新");
    }

    @Override
    public void startAnim() {
        text.setText("正在刷新...");
    }

    @Override
    public void reset() {
        text.setText("下拉刷新");
    }
}
