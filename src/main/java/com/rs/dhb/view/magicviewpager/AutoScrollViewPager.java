package com.rs.dhb.view.magicviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval ms once startAutoScroll is called, wrapping
 * to the first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Posting to the main looper keeps page changes on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 5000;
    private double durationFactor = 1.0;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A run that is still queued after a stop does nothing and posts nothing more.
            if (!running) {
                return;
            }
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // Wraps round. With 4 pages, page 3 moves to 0 as an animated slide back.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // Reposts even with one page or none, so the pager starts moving once its adapter
            // fills.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** How much slower than usual a page change slides (kept for the callers; the slide is the pager's own). */
    public void setAutoScrollDurationFactor(double factor) {
        this.durationFactor = factor;
    }

    /** Starts moving on after delayMs, then every interval. */
    public void startAutoScroll(int delayMs) {
        // Clears any queued run first, so repeated starts don't stack up and speed up the paging.
        handler.removeCallbacks(next);
        running = true;
        handler.postDelayed(next, delayMs);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the handler from posting to a view that is gone.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
