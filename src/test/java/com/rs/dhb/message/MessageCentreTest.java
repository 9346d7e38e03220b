/*
 * Checks the message centre, the paged order messages and the home page's unread point against a
 * BackendServer restarted for each test with a customer signed in. The list helper waits for data
 * and lays the list out by hand so row views exist; tests click rows and inspect the intents and
 * services the shadows record. Paging is driven by calling the list's own scroll listener, and
 * read state, bound services and the point's visibility are read back from the backend, the
 * application shadow and the home activity.
 */
package com.rs.dhb.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.message.activity.OrderMessageActivity;
import com.rs.dhb.network.http.Answers;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and the order messages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The id names a container holding the list as android.R.id.list; more than one row is
     * required because row 0 is a header, so one row means no data yet.
     */
    private static ListView list(Activity activity, int id) throws InterruptedException {
        ListView list = activity.findViewById(id).findViewById(android.R.id.list);
        Answers.runMainLooperUntil(() -> list.getAdapter() != null && list.getCount() > 1);
        // Measured and laid out by hand so getChildAt returns row views; rows below the 8000-pixel
        // height would have no child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static String text(ListView list, int position, int id) {
        // position is a child index, which equals the adapter position only because the list is
        // laid out from the top and never scrolled.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void messageCentreListsUnreadCountsAndOpensACategory() throws Exception {
        // an answer handled before setup made the page visible is dropped: come back to it, as onResume reloads
        Activity activity = Robolectric.buildActivity(MessageActivity.class).setup().pause().resume().get();
        ListView list = list(activity, R.id.msg_list);

        // row 0 is the pull-to-refresh header; then the seeded categories in order
        assertEquals(7, list.getCount());
        // Row 1 is the first seeded category, right after the header.
        assertEquals("Order messages", text(list, 1, R.id.msg_title));
        // Row 2's badge shows 2 unread, while row 3's badge is hidden.
        assertEquals("2", text(list, 2, R.id.msg_count));
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.msg_count).getVisibility());

        // Passing the child view, its position and an id equal to the position mirrors a real tap
        // on that row.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.rs.dhb.message.activity.DetailMessageActivity", system.getComponent().getClassName());
        // The extra a selects the kind of detail: system here, custom for the last row, which also
        // carries title_id and title.
        assertEquals("system", system.getStringExtra("a"));

        list.performItemClick(list.getChildAt(6), 6, 6);
        Intent custom = shadowOf(activity).getNextStartedActivity();
        assertEquals("custom", custom.getStringExtra("a"));
        assertEquals("7", custom.getStringExtra("title_id"));
        assertEquals("Price notices", custom.getStringExtra("title"));
    }

    @Test
    public void orderMessagesPageOpenTheOrderAndAreReadOnceSeen() throws Exception {
        // 11 order messages, the 5th and the 10th of returns
        for (int i = 1; i <= 11; i++) {
            JsonObject m = new JsonObject();
            boolean ret = i % 5 == 0;
            m.addProperty("message_id", String.valueOf(100 + i));
            m.addProperty("clients_id", "2001");
            m.addProperty("title_value", "order");
            m.addProperty("content_type", ret ? "returns" : "order");
            m.addProperty("content_id", String.valueOf((ret ? 7000 : 5000) + i));
            m.addProperty("title", (ret ? "Return " : "Order ") + ((ret ? 7000 : 5000) + i) + " shipped");
            m.addProperty("is_read", "F");
            backend.shop().list("messages").add(m);
        }
        Activity activity = Robolectric.setupActivity(OrderMessageActivity.class);
        ListView list = list(activity, R.id.od_msg_list);
        // One header plus a first page of 10 messages; the 11th waits for page 2.
        assertEquals(1 + 10, list.getCount());
        // Newest first: row 1 is message 111, order 5011.
        assertEquals("Order 5011 shipped", text(list, 1, R.id.od_msg_title));

        // reaching the end asks for page 2 (one more), then page 3 (none left)
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 12 rows are the header, the first 10 messages and the 11th.
        Answers.runMainLooperUntil(() -> list.getCount() == 12);
        assertEquals(12, list.getCount());
        // the new rows' layout moved the end out of sight: scroll to it again
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 3 comes back empty, which shows the no-more toast instead of adding rows.
        Answers.runMainLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.meiyougeng_xxg), ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.rs.dhb.order.activity.OrderDetailActivity", order.getComponent().getClassName());
        // Row 1 is order 5011, so it opens the order detail with that id.
        assertEquals("5011", order.getStringExtra("orderid"));
        list.getChildAt(2).performClick();
        Intent returns = shadowOf(activity).getNextStartedActivity();
        // Row 2 is message 110, content_type returns, so it opens ReturnGoodsActivity with 7010.
        assertEquals("com.rs.dhb.returngoods.activity.ReturnGoodsActivity", returns.getComponent().getClassName());
        assertEquals("7010", returns.getStringExtra("orderid"));

        // what was listed is read from then on
        for (JsonElement m : backend.shop().list("messages")) {
            // Only messages with title_value order belong to this page, so only they are checked.
            if ("order".equals(m.getAsJsonObject().get("title_value").getAsString())) {
                assertEquals("T", m.getAsJsonObject().get("is_read").getAsString());
            }
        }
    }

    @Test
    public void onlineServiceSignsInToIMThroughIMService() throws Exception {
        Activity activity = Robolectric.buildActivity(MessageActivity.class).setup().pause().resume().get();
        ListView list = list(activity, R.id.msg_list);
        // Row 5 is the online service entry; clicking it leads to binding the IM service once its
        // sign-in data arrives.
        list.performItemClick(list.getChildAt(5), 5, 5);
        Answers.runMainLooperUntil(() -> !shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());

        // The bind is also recorded as a started service, whose extras carry the IM account and
        // data from the server.
        Intent bound = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.rs.dhb.message.activity.IMService", bound.getComponent().getClassName());
        assertEquals("dhb_c1001", bound.getStringExtra("account"));
        assertEquals("im1001", bound.getStringExtra("data"));
    }

    @Test
    public void homeMessagePointFollowsPushesAndHidesWhenAllIsRead() throws Exception {
        // every message read (so no settings answer of the home page shows the point: is_noread)
        for (JsonElement m : backend.shop().list("messages")) {
            // With every message marked read, no answer of the home page turns the point on by
            // itself, so only the broadcast below can.
            m.getAsJsonObject().addProperty("is_read", "T");
        }
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // the home page's own loads are over first (a load's spinner shows the point too)
        Answers.runMainLooperUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        // what a push or the home page sends: a message came in
        BroadcastHelper.sendBroadcast(home, null, "com.home.msg.budget");
        // idle runs the broadcast's receiver on the main looper before the point is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.msgPointV.getVisibility());

        home.msgBtn.performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // with every message read, the message centre hides the point; come back to it, as an answer that came
        // before it was shown is dropped
        Robolectric.buildActivity(MessageActivity.class).setup().pause().resume();
        Answers.runMainLooperUntil(() -> home.msgPointV.getVisibility() == View.GONE);
        assertEquals(View.GONE, home.msgPointV.getVisibility());
    }
}
