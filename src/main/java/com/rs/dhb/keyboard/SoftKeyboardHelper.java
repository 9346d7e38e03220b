/*
 * Shows and hides the soft keyboard for an activity's focused view, and measures the navigation
 * bar as the gap between the display's real and usable heights. The keyboard methods are static;
 * the two navigation bar methods are instance methods and need API 17 for getRealMetrics.
 */
package com.rs.dhb.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘帮助类
 */

public class SoftKeyboardHelper {

    /**
     * 显示键盘
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (activity.getCurrentFocus() == null) {
            // With nothing focused, the input is toggled with SHOW_FORCED, so a keyboard that is
            // already shown would be hidden.
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            inputMgr.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view nothing is hidden, since there is no window token to pass.
        if (activity.getCurrentFocus() != null) {
            inputMgr.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken()
                    , InputMethodManager.HIDE_NOT_ALWAYS);
            // 没有强制隐藏
        }
    }


    @RequiresApi(api = 17)
    public int getNavigationBarHeight(WindowManager mWindowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // A real height of 1920 and a usable height of 1794 give 126; an equal or smaller real
        // height gives 0, never a negative value.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }


    @RequiresApi(api = 17)
    private boolean isNavigationBarVisible(WindowManager mWindowManager, Window window) {
        View decorView = window.getDecorView();
        int bot = decorView.getHeight();

        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.bottom;
        // Reports visible when the decor height minus the visible frame's bottom differs from the
        // bar height computed above.
        int h = bot - top - getNavigationBarHeight(mWindowManager);
        return h != 0;
    }


}
