// Stands in for the unpublished helper library com.rsung.dhbplugin: ready-made view animations
// (fade, spin) and stopping a list's fling.
package com.rsung.dhbplugin.anim;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static Animation alphaAnimation(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createFadeAnimation(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        return alphaAnimation(fromAlpha, toAlpha, duration, repeatCount);
    }

    /** Turns the view around its centre. */
    public static Animation rotate(float fromDegrees, float toDegrees, long duration, int repeatCount) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public static void stopScroll(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }
}
