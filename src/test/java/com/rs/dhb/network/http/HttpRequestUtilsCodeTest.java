/*
 * Pins down how HttpRequestUtils.postFormActivity treats each answer code, using BackendServer for
 * real replies and Answers.answering for a one-off server that replies with whatever code a test
 * needs. Code 100 passes the whole answer to networkSuccess. 400 and 402 pass only the code
 * string. A session-ending answer clears the customer's key from AppUtils and prefs and restarts
 * HomeActivity with login=true, calling neither callback. Any other code only shows the message as
 * a toast. setUp clears both static keys and makes a new activity before every test.
 */
package com.rs.dhb.network.http;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What HttpRequestUtils does with each answer code: 100, 400/402, session end 119/200, any other. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsCodeTest {
    private BackendServer backend;
    private Activity activity;
    /**
     * One Answers instance serves each test; the 400/402 loop clears its successes between rounds.
     */
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        // AppUtils keys are static and outlive a test, so both are cleared before each one.
        AppUtils.channelCode = null;
        AppUtils.deviceToken = null;
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void post(String url, String c, String a, String val) throws InterruptedException {
        Map<String, String> form = new HashMap<>();
        form.put("c", c);
        form.put("a", a);
        form.put("val", val);
        // 7 comes back to the callbacks as what, which Answers does not record.
        HttpRequestUtils.postFormActivity(activity, answers, url, 7, form);
        // A toast also ends the wait, because session-ending and unhandled codes call back
        // nothing.
        Answers.runMainLooperUntil(() -> !answers.successes.isEmpty() || !answers.failures.isEmpty()
                || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void successHandsTheWholeAnswerOn() throws Exception {
        post(C.BaseUrl, "Login", "login", "{\"login_name\":\"sales01\",\"password\":\"sales123\"}");
        assertTrue(answers.successes.get(0).toString().contains("\"side\":\"manager\""));
    }

    @Test
    public void codes400And402HandOnlyTheCode() throws Exception {
        for (String code : Arrays.asList("400", "402")) {
            HttpServer server = Answers.answering(code, "refused");
            answers.successes.clear();
            // The path and form don't matter here, since this server answers every post the same
            // way.
            post(Answers.url(server), "cart", "add", "{}");
            server.stop(0);
            // The cast makes asList build a List<Object>, which equals successes only when it
            // holds just the code string.
            assertEquals(Arrays.asList((Object) code), answers.successes);
        }
    }

    @Test
    public void endedSessionClearsTheKeyAndRestartsHome() throws Exception {
        AppUtils.channelCode = "expired";
        PreferenceUtils.put(activity, "p_skey", "expired");
        // The backend's reply to outLogin with this expired key is what ends the session in this
        // case.
        post(C.BaseUrl, "DingHuo", "outLogin", "{\"skey\":\"expired\"}");

        assertNull(AppUtils.channelCode);
        assertNull(PreferenceUtils.getString(activity, "p_skey"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login", false));
        // Ending the session calls neither callback.
        assertTrue(answers.successes.isEmpty() && answers.failures.isEmpty());
    }

    @Test
    public void code200EndsTheSessionToo() throws Exception {
        AppUtils.channelCode = "old";
        HttpServer server = Answers.answering("200", "signed in elsewhere");
        post(Answers.url(server), "DingHuo", "systemSet", "{\"skey\":\"old\"}");
        server.stop(0);

        // With code 200 the server's message is shown as the session ends.
        assertEquals("signed in elsewhere", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.channelCode);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherCodeShowsTheMessageOnly() throws Exception {
        post(C.BaseUrl, "NoSuch", "action", "{}");
        // An unhandled code shows only the backend's message, which for an unknown controller
        // begins with Unknown action.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unknown action"));
        assertTrue(answers.successes.isEmpty() && answers.failures.isEmpty());
    }
}
