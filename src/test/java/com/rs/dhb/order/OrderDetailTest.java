/*
 * Submits an order on a fresh local BackendServer, opens it from its row in the order-message
 * list, and checks the detail page's lines. It then checks that the page's follow button toggles
 * the order's is_follow flag on the server and back. The server is started inside the test itself,
 * and tearDown stops it after the test.
 */
package com.rs.dhb.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.message.activity.OrderMessageActivity;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.shoppingcar.CheckoutTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A new order's detail, opened from its message, and following it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * Assigned by the test itself. The shop it serves is read back to check what the pages wrote.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNewOrdersDetailShowsItsLinesAndFollowingToggles() throws Exception {
        backend = BackendServer.start(0);
        // Set before signIn and before any page is built, so every request of this test reaches
        // the server just started.
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        CheckoutTest.fillCart();
        Map<String, Object> submit = new HashMap<>();
        submit.put("address_id", "1");
        submit.put("distrib_mode", "送货上门");
        // The submit answer's data carries the new orders_id, which the message row must later
        // hand to the detail page.
        JsonObject answer = JsonParser.parseString(CheckoutTest.post("DingHuo", "orderSubmit", submit)).getAsJsonObject();
        String orderId = answer.getAsJsonObject("data").get("orders_id").getAsString();

        // the way in: the new order's message
        OrderMessageActivity messages = Robolectric.setupActivity(OrderMessageActivity.class);
        ListView list = messages.findViewById(R.id.od_msg_list).findViewById(android.R.id.list);
        // Waits for at least two rows, because the click below is on the row at index 1.
        Answers.runMainLooperUntil(() -> list.getAdapter() != null && list.getCount() > 1);
        // Forcing a measure and layout makes the adapter's rows exist as child views, so
        // getChildAt below finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(1).performClick();
        // Robolectric records started intents rather than starting them, so the detail page is
        // built by hand from this intent.
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(orderId, intent.getStringExtra("orderid"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Lets delayed work posted within the first 100 ms run before polling for the lines
        // adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Answers.runMainLooperUntil(() -> detail.findViewById(R.id.order_detail_lines) != null
                && ((ListView) detail.findViewById(R.id.order_detail_lines)).getAdapter() != null);
        ListView lines = detail.findViewById(R.id.order_detail_lines);
        assertEquals(2, lines.getCount());
        // Each line reads name, two spaces, quantity, x, unit price.
        assertEquals("Green tea  2 x 12.50", lines.getAdapter().getItem(0));
        TextView like = detail.findViewById(R.id.order_detail_right);
        assertEquals("收藏", like.getText().toString());

        // Each click round-trips to the server, and the label changes only after the answer. The
        // stored flag goes to T after the first click and back to F after the second.
        like.performClick();
        Answers.runMainLooperUntil(() -> "已收藏".equals(like.getText().toString()));
        assertEquals("T", backend.shop().find("orders", "orders_id", orderId).get("is_follow").getAsString());
        like.performClick();
        Answers.runMainLooperUntil(() -> "收藏".equals(like.getText().toString()));
        assertEquals("F", backend.shop().find("orders", "orders_id", orderId).get("is_follow").getAsString());
    }
}
