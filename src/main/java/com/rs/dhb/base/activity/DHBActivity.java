package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.rs.dhb.base.app.AppUtils;

/**
 * Base of the app's screens: records the screen size the lists and dialogs lay out by, and gives
 * the title bar's back button (back) and the after-set-up hook (onAfterInit).
 */
public class DHBActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in every screen's onCreate, before the subclass code that follows its super call.
        AppUtils.initScreenSize(getWindowManager());
    }

    /** Called by a screen once its views and data are set up; screens fill in their titles here. */
    protected void onAfterInit() {
    }

    /**
     * Public, void, with one View parameter: the form an android:onClick layout attribute needs.
     */
    public void back(View view) {
        finish();
    }
}
