/*
 * Places two orders for the seeded customer directly against a fresh BackendServer, then drives
 * HomeActivity's order list and OrderCombinePayActivity to check what those screens show and pass
 * on. placeOrder reuses CheckoutTest to fill the server's cart and submit, returning one field of
 * the answer's data. The test keeps the first order's id and the second order's number, and looks
 * up the rest in the server's own data. The backend is started inside the test body and stopped in
 * tearDown.
 */
package com.rs.dhb.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.shoppingcar.CheckoutTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order tab: a placed order's detail and the combined payment of the unpaid ones, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String placeOrder(String field) throws InterruptedException {
        // placeOrder needs C.BaseUrl and the signed-in key set first, which the test does before
        // calling it.
        CheckoutTest.fillCart();
        Map<String, Object> submit = new HashMap<>();
        submit.put("address_id", "1");
        submit.put("distrib_mode", "送货上门");
        String answer = CheckoutTest.post("DingHuo", "orderSubmit", submit);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get(field).getAsString();
    }

    @Test
    public void theOrderTabOpensAnOrdersDetailAndPaysTheUnpaidOnesTogether() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        String firstId = placeOrder("orders_id");
        String second = placeOrder("orders_num");
        // Only the first order's id was kept, so its number is read from the server's orders.
        String first = backend.shop().find("orders", "orders_id", firstId).get("orders_num").getAsString();
        String total = backend.shop().find("orders", "orders_num", second).get("order_total").getAsString();

        // checkout lands on the order tab after an order is placed
        AppUtils.debugFlag = true;
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView orders = home.findViewById(R.id.order_list);
        // The list fills once the order request has been answered, so the wait ends when an
        // adapter is set.
        Answers.runMainLooperUntil(() -> orders != null && orders.getAdapter() != null);
        assertEquals(2, orders.getCount());
        // Row 0 is the second order placed, so the list runs newest first; each row is number,
        // status and total.
        assertEquals(second + "  待审核  ¥" + total, orders.getAdapter().getItem(0));

        // Row 1 is therefore the first order, whose id goes to the detail screen as orderid.
        orders.performItemClick(null, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(firstId, detail.getStringExtra("orderid"));

        TextView unpaid = home.findViewById(R.id.order_list_unpaid);
        unpaid.performClick();
        Intent combined = shadowOf(home).getNextStartedActivity();
        // The intent from tapping unpaid is started for real here so the combined-payment screen
        // loads its list.
        OrderCombinePayActivity combine = Robolectric.buildActivity(OrderCombinePayActivity.class, combined).setup().get();
        RecyclerView list = combine.findViewById(R.id.order_combine_pay_recycler);
        Answers.runMainLooperUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both unpaid orders start out selected, as the count label shows.
        assertEquals("已选2单", ((TextView) combine.findViewById(R.id.order_combine_pay_select_num)).getText().toString());
        combine.findViewById(R.id.order_combine_pay_ll2).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(combine).peekNextStartedActivity() != null);
        // Paying passes the selected order numbers joined by commas, oldest first.
        assertEquals(first + "," + second, shadowOf(combine).getNextStartedActivity().getStringExtra("orderNum"));
    }
}
