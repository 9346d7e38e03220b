/*
 * Registered once per process as the Application's lifecycle callback, this singleton turns start
 * and stop events into a counter for the foreground flag, and resume and destroy events into the
 * front-screen reference. init has to run before either AppUtils field is kept current.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.rs.dhb.base.app.AppUtils;

/**
 * Follows the app's activities: keeps AppUtils.topActivity (the screen in front) and
 * AppUtils.foregroundFlag (whether any screen of the app is visible).
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppMonitor INSTANCE = new AppMonitor();
    /**
     * Screens started and not yet stopped; with two started and one stopped it is 1, so the flag
     * stays true.
     */
    private int startedCount;

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Removing first means a second init does not register twice, which would count every
        // start double.
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        AppUtils.foregroundFlag = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppUtils.topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        AppUtils.foregroundFlag = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only while the destroyed screen is still the kept one, so a screen that resumed
        // later is not lost.
        if (AppUtils.topActivity == activity) {
            AppUtils.topActivity = null;
        }
    }
}
