/*
 * Opens the full-discount, buy-and-get, special and group-buy promotion pages against a fresh
 * local BackendServer. It checks what the pages show from the seeded promotions and what lands in
 * the server's cart. A server that refuses every request covers the share button before a detail
 * loads. The return tests seed a return, fill its shipping form and check what the server stores,
 * first refusing express without a tracking number and then accepting a complete form.
 */
package com.rs.dhb.sale;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion pages and a return's shipping details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPagesTest {
    /**
     * A fresh server per test. setUp signs in, so every page reads as the same customer.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
    }

    @After
    public void tearDown() {
        LoadingDialog.dismiss();
        backend.stop();
    }

    private static void layOut(View v) {
        // Laying out at 480 by 8000 pixels turns every row of a list into a child view reachable
        // through getChildAt.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 8000);
    }

    private List<String> serverCart() {
        // Each cart line is suffixed with its promotion id and type, so a test sees which
        // promotion a goods was added under.
        return Answers.serverCart(backend, l -> " (" + l.get("promotion_id").getAsString() + " " + l.get("promotion_type").getAsString() + ")");
    }

    private static Intent promotion(Class<?> page, String id) {
        // Each promotion page is opened with only the promotion_id extra.
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("promotion_id", id);
    }

    @Test
    public void aFullDiscountListsItsRulesAndGoodsAndAddsGoodsUnderThePromotion() throws Exception {
        FullDiscountDetailActivity page = Robolectric.buildActivity(FullDiscountDetailActivity.class,
                promotion(FullDiscountDetailActivity.class, "2")).setup().get();
        ListView rules = page.findViewById(R.id.rule_list);
        RecyclerView goods = page.findViewById(R.id.buy_list);
        Answers.runMainLooperUntil(() -> rules.getAdapter() != null && goods.getAdapter() != null);
        assertEquals("Tea gifts", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // two rules: title, coupon, line; title, peanuts, the tea itself, line
        assertEquals(7, rules.getAdapter().getCount());
        // getView builds each row on demand, so rules are checked without laying the list out.
        assertEquals("满100.00元送", rules.getAdapter().getView(0, null, rules).<TextView>findViewById(R.id.tips).getText().toString());
        assertEquals("Roasted peanuts", rules.getAdapter().getView(4, null, rules).<TextView>findViewById(R.id.name).getText().toString());

        layOut(goods);
        assertEquals("Green tea", goods.getChildAt(0).<TextView>findViewById(R.id.name).getText().toString().trim());
        goods.getChildAt(0).findViewById(R.id.input).findViewById(R.id.add).performClick();
        Answers.runMainLooperUntil(() -> !serverCart().isEmpty());
        // Adding from this page tags the cart line with the full discount's id 2 and type
        // full_discounts.
        assertEquals(java.util.Arrays.asList("1011 x 1 (2 full_discounts)"), serverCart());
    }

    @Test
    public void aBuyAndGetPromotionShowsItsTimesGoodsAndGiftsAsSeeded() throws Exception {
        SaleDetailActivity page = Robolectric.buildActivity(SaleDetailActivity.class,
                promotion(SaleDetailActivity.class, "3")).setup().get();
        ListView buy = page.findViewById(R.id.buy_list);
        Answers.runMainLooperUntil(() -> buy.getAdapter() != null);
        assertEquals("Tea 10+1", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // The expected text is the page's prefix string followed by the start day, formatted with
        // the page's own pattern.
        assertEquals(page.getString(R.string.kaishi_sq2) + new java.text.SimpleDateFormat(page.getString(R.string.yyy_bxf))
                .format(java.sql.Date.valueOf("2026-01-01")), ((TextView) page.findViewById(R.id.tv_starttime)).getText().toString());
        // the countdown: hours left until the end of 2027-12-31
        long hours = (java.sql.Timestamp.valueOf("2028-01-01 00:00:00").getTime() - System.currentTimeMillis()) / 3600000;
        // Compared within one hour, since the clock moves between the page's computation and this
        // one and both divisions truncate.
        assertEquals(hours, Long.parseLong(((TextView) page.findViewById(R.id.tv_available_hour)).getText().toString()), 1);
        assertEquals(1, buy.getAdapter().getCount());
        assertEquals("Green tea", buy.getAdapter().getView(0, null, buy).<TextView>findViewById(R.id.sale_goods_name).getText().toString());
        ListView gifts = page.findViewById(R.id.z_list);
        // The gift row's number text is X, then the count, then the unit.
        assertEquals("X1bag", gifts.getAdapter().getView(0, null, gifts).<TextView>findViewById(R.id.sale_goods_number).getText().toString());
    }

    @Test
    public void aSpecialStartsAtThePriceTheCartCharges() throws Exception {
        SaleDetailActivity page = Robolectric.buildActivity(SaleDetailActivity.class,
                promotion(SaleDetailActivity.class, "1")).setup().get();
        ListView buy = page.findViewById(R.id.buy_list);
        Answers.runMainLooperUntil(() -> buy.getAdapter() != null);
        // green tea's 12.50 at the special's 0.9, as the cart charges it
        assertEquals(page.getString(R.string.zuidi_o3q) + "11.25" + page.getString(R.string.qi_qwj),
                ((TextView) page.findViewById(R.id.condition)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareDoesNothingWhileThePromotionIsNotLoaded() throws Exception {
        // the detail is refused, so it never arrives
        com.sun.net.httpserver.HttpServer refusing = Answers.answering("300", "busy");
        C.BaseUrl = Answers.url(refusing);
        try {
            // Both page classes are opened against the same refusing server, and tapping share
            // must not close either.
            for (Class<?> page : new Class<?>[]{FullDiscountDetailActivity.class, SaleDetailActivity.class}) {
                // The cast lets buildActivity take a class held as Class<?>; both entries are
                // Activity subclasses.
                android.app.Activity shown = Robolectric.buildActivity((Class<android.app.Activity>) page, promotion(page, "2")).setup().get();
                shown.findViewById(R.id.share_btn).performClick();
                assertFalse(shown.isFinishing());
            }
        } finally {
            // Stopped in finally so the refusing server is freed even when an assertion fails.
            refusing.stop(0);
        }
    }

    @Test
    public void aGroupBuysOwnCartPassesTheServersCheckAndOpensCheckout() throws Exception {
        JsonObject group = JsonParser.parseString("{\"promotion_id\": \"9\", \"promotion_type\": \"group_buy\", \"promotion_name\": \"Tea group\","
                + " \"goods_id\": [\"101\"], \"prices\": {\"1011\": \"10.00\"}, \"delivery_date\": \"2027-01-10\", \"virtual_joined_count\": \"5\","
                + " \"start_date\": \"2026-01-01\", \"end_date\": \"2027-12-31\"}").getAsJsonObject();
        // A running group-buy promotion is added for goods 101, with option 1011 priced 10.00.
        backend.shop().list("promotions").add(group);
        SaleDetailActivity page = Robolectric.buildActivity(SaleDetailActivity.class,
                promotion(SaleDetailActivity.class, "9")).setup().get();
        ListView buy = page.findViewById(R.id.buy_list);
        Answers.runMainLooperUntil(() -> buy.getAdapter() != null);
        layOut(buy);
        View row = buy.getChildAt(0);
        ((TextView) row.findViewById(R.id.sale_goods_number)).setText("3");
        row.findViewById(R.id.sale_goods_add).performClick();
        assertEquals(CommonUtils.formatPrice(30), ((TextView) page.findViewById(R.id.price)).getText().toString());
        // the group buy stays out of the customer's cart
        assertTrue(serverCart().isEmpty());

        // The cart button goes straight to checkout, carrying the group's lines in the cart extra,
        // while the server cart stays empty.
        page.findViewById(R.id.rl_cart).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra("isGroupBuy", false));
        JsonArray cart = JsonParser.parseString(checkout.getStringExtra("cart")).getAsJsonArray();
        // The typed quantity 3 travels in the intent's cart JSON.
        assertEquals("3", cart.get(0).getAsJsonObject().get("number").getAsString());
        assertTrue(serverCart().isEmpty());
    }

    private ReturnGoodsActivity openReturn() {
        // Seeds return 7010 for client 2001, then opens the return page with that id in the
        // orderid extra.
        JsonObject ret = new JsonObject();
        ret.addProperty("returns_id", "7010");
        ret.addProperty("client_id", "2001");
        backend.shop().list("returns").add(ret);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsActivity.class).putExtra("orderid", "7010");
        return Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
    }

    @Test
    public void returnShippingByExpressWithoutATrackingNumberIsRefusedAndACompleteOneIsSaved() throws Exception {
        ReturnGoodsActivity screen = openReturn();
        ((TextView) screen.findViewById(R.id.rt_method_m)).setText("快递");
        ((TextView) screen.findViewById(R.id.rt_method_time)).setText("2027-1-5");
        // Opens the company picker. Its first entry is clicked through the latest popup's content
        // view.
        screen.findViewById(R.id.rt_method_company).performClick();
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals("顺丰速运", ((TextView) screen.findViewById(R.id.rt_method_company)).getText().toString());
        // With express chosen and no tracking number, submit is refused with a toast, the page
        // stays open and the stored return gets no send mode.
        screen.findViewById(R.id.return_goods_submit).performClick();
        Answers.runMainLooperUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写物流公司和物流单号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // ret is the stored object itself, so after the second submit it shows the saved fields
        // without another lookup.
        JsonObject ret = backend.shop().find("returns", "returns_id", "7010");
        assertFalse(ret.has("returns_send_mode"));

        ((TextView) screen.findViewById(R.id.rt_method_ships_num)).setText("SF123");
        screen.findViewById(R.id.return_goods_submit).performClick();
        Answers.runMainLooperUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // A date typed with a one-digit month and day is saved zero-padded.
        assertEquals("2027-01-05", ret.get("returns_send_date").getAsString());
        assertEquals("SF123", ret.get("returns_send_no").getAsString());
    }

    @Test
    public void returnShippingInPersonNeedsNoTrackingNumber() throws Exception {
        ReturnGoodsActivity screen = openReturn();
        ((TextView) screen.findViewById(R.id.rt_method_m)).setText("自送");
        ((TextView) screen.findViewById(R.id.rt_method_time)).setText("2027-01-05");
        // In person, a submit with no company or tracking number is accepted and the page closes.
        screen.findViewById(R.id.return_goods_submit).performClick();
        Answers.runMainLooperUntil(screen::isFinishing);
        assertEquals("自送", backend.shop().find("returns", "returns_id", "7010").get("returns_send_mode").getAsString());
    }
}
