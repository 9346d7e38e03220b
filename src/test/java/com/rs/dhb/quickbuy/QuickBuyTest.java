/*
 * Seeds the shop with earlier orders, two of the signed-in customer and one of another customer.
 * It then checks that the quick-buy page lists the goods of the customer's orders grouped by brand
 * or by order time, and that adding one posts a cart line under its running promotion. names lays
 * the list out in full and reads each row's name.
 */
package com.rs.dhb.quickbuy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.dhb.CartHelper;
import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Quick buy: the goods of the customer's earlier orders, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickBuyTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        CartHelper.clearCache(); // the app's copy of the cart belongs to the previous test's shop
        // earlier orders as checkout leaves them: the customer's, and another customer's
        backend.shop().list("orders").add(order("2001", "2026-11-02 10:00:00", "103", "105"));
        backend.shop().list("orders").add(order("2001", "2026-11-20 09:00:00", "104"));
        backend.shop().list("orders").add(order("2999", "2026-11-21 09:00:00", "102"));
    }

    @After
    public void tearDown() {
        // The loading dialog is dismissed so none carries over into the next test.
        LoadingDialog.dismiss();
        backend.stop();
    }

    /**
     * Builds an order as the shop stores it: client, creation time and one goods line per id, each
     * with number 2, in the given order.
     */
    private static JsonObject order(String client, String date, String... goodsIds) {
        JsonObject o = new JsonObject();
        o.addProperty("client_id", client);
        o.addProperty("create_date", date);
        JsonArray goods = new JsonArray();
        for (String id : goodsIds) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", id);
            line.addProperty("number", "2");
            goods.add(line);
        }
        o.add("goods", goods);
        return o;
    }

    private static List<String> names(QuickBuyActivity page) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = page.findViewById(R.id.quick_buy_rv);
        // An 8000-pixel tall layout makes every row a child view, so the loop reads the whole list
        // rather than a screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.name);
            // Rows with no name view are skipped, so only goods names are collected.
            if (name != null) {
                out.add(name.getText().toString().trim());
            }
        }
        return out;
    }

    @Test
    public void quickBuyListsTheGoodsOfEarlierOrdersByBrandOrByTime() throws Exception {
        QuickBuyActivity page = Robolectric.setupActivity(QuickBuyActivity.class);
        // by brand: Green Hill (peanuts), Sunny (biscuits); Oolong tea is off sale, Cola another's
        Answers.runMainLooperUntil(() -> names(page).size() == 2);
        assertEquals(Arrays.asList("Roasted peanuts", "Butter biscuits"), names(page));
        // goodsItems is static on the activity, so each row's group is read from it directly.
        assertEquals("Green Hill", QuickBuyActivity.goodsItems.get(0).getBuy_group());

        page.findViewById(R.id.quick_buy_time).performClick();
        // Waits until the time grouping has two entries, the older order's day second, so the
        // newest order's group comes first.
        Answers.runMainLooperUntil(() -> "2026-11-02".equals(QuickBuyActivity.goodsItems.size() == 2
                ? QuickBuyActivity.goodsItems.get(1).getBuy_group() : null));
        assertEquals(Arrays.asList("Roasted peanuts", "Butter biscuits"), names(page));
        assertEquals("2026-11-20", QuickBuyActivity.goodsItems.get(0).getBuy_group());
    }

    @Test
    public void quickBuyAddsAGoodsUnderItsRunningSaleAsTheOtherListsDo() throws Exception {
        // An extra order for goods 101 is added before the page opens, so that goods joins the
        // list in this test only.
        backend.shop().list("orders").add(order("2001", "2026-11-25 09:00:00", "101"));
        QuickBuyActivity page = Robolectric.setupActivity(QuickBuyActivity.class);
        // Waits for an item that carries a promotion, since the add must happen under it.
        Answers.runMainLooperUntil(() -> QuickBuyActivity.goodsItems.stream().anyMatch(g -> g.getGoodsPromotion() != null));
        // The name's index is used as the child index, which matches while every row before it has
        // a name view.
        int tea = names(page).indexOf("Green tea");
        RecyclerView rv = page.findViewById(R.id.quick_buy_rv);
        rv.getChildAt(tea).findViewById(R.id.input).findViewById(R.id.add).performClick();
        // The add posts to the server's cart. The expected line is 1011 x 1 followed by promotion
        // id 1 from the formatter passed in.
        Answers.runMainLooperUntil(() -> !Answers.serverCart(backend).isEmpty());
        // under Tea week, so the cart charges its 11.25
        assertEquals(Arrays.asList("1011 x 1 (1)"), Answers.serverCart(backend, l -> " (" + l.get("promotion_id").getAsString() + ")"));
    }
}
