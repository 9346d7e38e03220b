/*
 * Drives LoginActivity under Robolectric against a fresh BackendServer for each test, checking
 * where each kind of account lands and where its key is kept. The seeded customer goes to
 * HomeActivity with the key in AppUtils.channelCode and pref p_skey. The seeded salesperson goes
 * to MHomeActivity with it in AppUtils.deviceToken and p_mskey. A wrong password leaves the screen
 * open with the server's message as a toast, and a stored p_mskey skips the form entirely. signIn
 * is shared by the first three tests and returns null when no screen was started.
 */
package com.rs.dhb.login;

import android.content.Intent;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.network.http.Answers;
import com.rsung.dhbplugin.common.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dhb.backend.BackendServer;
import rs.dhb.manager.home.activity.MHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: signing in through the launcher against the backend stand-in opens that side's home. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        C.BaseUrl = server.baseUrl();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Types the account and password, taps sign-in and waits for the answer; returns the screen that opens next. */
    static Intent signIn(LoginActivity login, String name, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Success finishes the activity and failure shows a toast, so either ends the wait;
        // getTextOfLatestToast stays null until a toast has been shown.
        Answers.runMainLooperUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call in the
        // same test would give null.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void customerSignsInToTheClientHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Intent next = signIn(login, "client01", "client123");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppUtils.channelCode);
        // A customer sign-in leaves deviceToken unset, keeping the two sides' keys apart.
        assertNull(AppUtils.deviceToken);
        // The key in memory and the one in prefs must match, since a later start reads the pref
        // back, as the last test shows.
        assertEquals(AppUtils.channelCode, PreferenceUtils.getString(login, "p_skey"));
    }

    @Test
    public void salespersonSignsInToTheManagerHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Intent next = signIn(login, "sales01", "sales123");
        assertEquals(MHomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppUtils.deviceToken);
        assertEquals(AppUtils.deviceToken, PreferenceUtils.getString(login, "p_mskey"));
        assertEquals("sales01", PreferenceUtils.getString(login, "login_name"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Null here means no next screen was started.
        assertNull(signIn(login, "client01", "nope"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedKeyGoesStraightToItsHome() {
        // The pref is written before setupActivity so the key is already there when the activity
        // is created; no request is made, so nothing is waited on.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "p_mskey", "kept-key");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(MHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored manager key is loaded into deviceToken on the way to the manager home.
        assertEquals("kept-key", AppUtils.deviceToken);
    }
}
