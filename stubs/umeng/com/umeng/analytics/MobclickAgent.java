// Plain stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent); the analytics service is not
// rebuilt, so page and session events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
