/*
 * Sends a push broadcast to the app's own package, idles the main looper so it is delivered, and
 * reads the single notification DHBPushService posts to get the intent it opens. setUp stores
 * company id 1. Pushes for company 1 open their own screen, while a push for another company opens
 * the provider choice with that company's id. The store case goes further and starts StoreActivity
 * from the intent to see the URL its WebView loads.
 */
package com.rs.dhb.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.me.activity.StoreActivity;
import com.rsung.dhbplugin.common.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push reaches DHBPushService through the manifest and leaves a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DHBPushServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The current company is 1; each push's company_id is compared against it.
        PreferenceUtils.put(app, "companyid", "1");
    }

    /** Delivers a push as the push integration does and returns the screen its notification opens. */
    private Intent push(String json) {
        // setPackage keeps the broadcast to this app, whose manifest must register a receiver for
        // this action.
        app.sendBroadcast(new Intent("com.rs.dhb.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("custom_message", json));
        // Broadcasts are delivered on the main looper, so it is idled before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Each test runs in a fresh application, so exactly one notification means this push made
        // one.
        assertEquals(1, shown.size());
        // The content intent is a PendingIntent; its shadow gives back the intent it wraps.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void orderPushOpensThatOrdersDetail() {
        Intent open = push("{\"model\":\"order\",\"id\":\"5003\",\"title\":\"Order shipped\","
                + "\"content\":\"Order 5003 is on its way\",\"company_id\":\"1\",\"audio\":0}");
        assertEquals("com.rs.dhb.order.activity.OrderDetailActivity", open.getComponent().getClassName());
        assertEquals("5003", open.getStringExtra("orderid"));
        assertEquals("push", open.getStringExtra("from"));
    }

    @Test
    public void storePushOpensItsPage() {
        // This key is expected to replace {{SKEY}} in the store URL.
        AppUtils.channelCode = "k1";
        Intent open = push("{\"model\":\"store\",\"url\":\"http://localhost/store?skey={{SKEY}}\",\"title\":\"New stock\","
                + "\"content\":\"See the store\",\"company_id\":\"1\",\"audio\":0}");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, open).setup().get();
        WebView page = (WebView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the content view's first child; the loaded URL has the key filled in and
        // from=android appended.
        assertEquals("http://localhost/store?skey=k1&from=android", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pushForAnotherCompanyOpensTheCompanySwitch() {
        Intent open = push("{\"model\":\"order\",\"id\":\"9\",\"title\":\"Order shipped\","
                + "\"content\":\"From another shop\",\"company_id\":\"2\",\"audio\":0}");
        assertEquals("com.rs.dhb.login.activity.ChoiseProviderActivity", open.getComponent().getClassName());
        // The other company's id travels along so the provider choice can switch to it.
        assertEquals("2", open.getStringExtra("company_id"));
    }
}
