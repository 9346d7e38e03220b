package com.rs.dhb.view.magicviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows a pager's neighbouring cards peeking in: pages away from the centre shrink by up to scaleGap
 * and move in by pageMargin pixels.
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {

    private final int pageMargin;
    private final float scaleGap;

    public BannerPageTransformer(int pageMargin, float scaleGap) {
        this.pageMargin = pageMargin;
        this.scaleGap = scaleGap;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one away are treated like direct neighbours.
        float offset = Math.max(-1f, Math.min(1f, position));
        // With scaleGap 0.1, a page at 0.5 is scaled to 0.95 and a neighbour at ±1 to 0.9.
        float scale = 1f - scaleGap * Math.abs(offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Neighbours move toward the centre: the page at +1 moves left by pageMargin.
        page.setTranslationX(-offset * pageMargin);
    }
}
