/*
 * Checks, under Robolectric, that the application the manifest names sets up its libraries on
 * start and that a sign-in posted through HttpRequestUtils reaches a BackendServer on this
 * machine. The @Before step starts the server and points the static C.BaseUrl at it before the
 * test body runs. The @After step stops it, so each test gets its own server. The test then posts
 * the seeded customer's login and idles the main looper until the callback has run.
 */
package com.rs.dhb.base.app;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orm.SugarContext;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app starts in its host (DhbApplication from the manifest) and its requests reach the backend on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DhbApplicationTest {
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

    @Test
    public void startsAndSignsInThroughHttpRequestUtils() throws Exception {
        DhbApplication app = (DhbApplication) RuntimeEnvironment.getApplication();
        assertSame(app, DhbApplication.instance);
        assertSame(app, App.appContext);
        assertTrue(SugarContext.getSugarContext() != null);
        assertTrue(Fresco.hasBeenInitialized());
        // 60000 ms is the connect timeout the application is expected to give the shared OkHttp
        // client.
        assertEquals(60000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
        assertNotNull(ARouter.getInstance());
        ToastUtils.show("started"); // the last step gave the toasts their context
        assertEquals("started", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.setupActivity(Activity.class);
        // Starting an activity must make it AppUtils.topActivity; the login below is posted with
        // this same activity.
        assertSame(activity, AppUtils.topActivity);

        Map<String, String> form = new HashMap<>();
        form.put("c", "Login");
        form.put("a", "login");
        form.put("val", "{\"login_name\":\"client01\",\"password\":\"client123\"}");
        Answers answers = new Answers();
        HttpRequestUtils.postFormActivity(activity, answers, C.BaseUrl, 1, form);
        // The answer is handled on the main looper, so the loop idles it until either callback
        // list fills or 10 s pass.
        Answers.runMainLooperUntil(() -> !answers.successes.isEmpty() || !answers.failures.isEmpty());

        assertEquals(1, answers.successes.size());
        String answer = answers.successes.get(0).toString();
        // Code 100 is the success code, as in HttpRequestUtilsCodeTest; passing answer as the
        // message prints the whole reply when the check fails.
        assertTrue(answer, answer.contains("\"code\":\"100\"") && answer.contains("\"skey\""));
    }
}
