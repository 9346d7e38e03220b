/*
 * Opens ConfirmOrderActivity the way the cart does, with the server's cartSubmitCheck answer in
 * the "checkItem" extra. It checks address, dispatch, freight, points, rebate, coupon and invoice
 * against the amounts the server works out, and then the order the server keeps on submit. setUp
 * must run in order: start the server and point C.BaseUrl at it, sign in, load the client settings
 * into DhbApplication.configData, write the cart, and only then open the page. post is the single
 * path to the server for both setup and the check. The selected lines always total 34.90 of goods
 * unless a test refills the cart.
 */
package com.rs.dhb.shoppingcar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.InvoiceChoiceActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.view.DispatchDialog;
import com.rsung.dhbplugin.json.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dhb.backend.BackendServer;
import rs.dhb.manager.view.DHBDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming the cart's selected lines as an order, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private BackendServer backend;
    private ConfirmOrderActivity checkout;
    private ActivityController<ConfirmOrderActivity> page;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        // Must come before openCheckout, because configData is a static that the page is created
        // after.
        useClientSettings(backend);
        fillCart();
        openCheckout();
    }

    /** Checkout of the server's check of the cart, as the cart opens it, once it shows the freight. */
    private void openCheckout() throws InterruptedException {
        // cartSubmitCheck is posted with no values of its own and checks the server's current
        // cart, so fillCart must have run first.
        CheckResult check = JsonUtils.fromJson(post("DingHuo", "cartSubmitCheck", new HashMap<>()), CheckResult.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("checkItem", check.getData());
        page = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup();
        checkout = page.get();
        // The wait is for a first-split freight of "8.00", so openCheckout suits only carts whose
        // freight is 8.00. Both carts used here, at 34.90 and 59.90, are under the free-freight
        // amount.
        Answers.runMainLooperUntil(() -> "8.00".equals(freight()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The shop's client settings as the home page loads them (the seed has points and rebate payment on). */
    public static void useClientSettings(BackendServer backend) {
        JsonObject settings = backend.shop().data.getAsJsonObject("client_settings");
        Gson gson = new Gson();
        // A new APPConfigData replaces configData whole. Only the order, goods and company_feature
        // sections are copied from the shop's client_settings; every other section is left unset.
        APPConfigResult.APPConfigData config = new APPConfigResult.APPConfigData();
        config.setOrder_set(gson.fromJson(settings.get("order_set"), APPConfigResult.APPOrderSet.class));
        config.setGoods_set(gson.fromJson(settings.get("goods_set"), APPConfigResult.APPGoodsSet.class));
        config.setCompany_feature(gson.fromJson(settings.get("company_feature"), APPConfigResult.CompanyFeature.class));
        DhbApplication.configData = config;
    }

    /** Posts c/a with val (and the session key) through the app's HttpRequestUtils; returns the answer. */
    public static String post(String c, String a, Map<String, Object> val) throws InterruptedException {
        // The session key is written into the caller's map, so the map passed in is changed.
        val.put("skey", AppUtils.channelCode);
        Map<String, Object> params = new HashMap<>();
        params.put("c", c);
        params.put("a", a);
        params.put("val", val);
        Answers answers = new Answers();
        // The body is c, a and val, sent through the app's own HttpRequestUtils. Answers collects
        // the outcome into successes or failures.
        HttpRequestUtils.postContext(RuntimeEnvironment.getApplication(), answers, C.BaseUrl, 1, params);
        // Waits for either outcome. It then fails with the failures' text if no success came, and
        // returns the first success as a string.
        Answers.runMainLooperUntil(() -> !answers.successes.isEmpty() || !answers.failures.isEmpty());
        assertFalse(answers.failures.toString(), answers.successes.isEmpty());
        return answers.successes.get(0).toString();
    }

    /** 2 green tea (25.00) and 1 peanuts (9.90) selected, 6 cola not selected. */
    public static void fillCart() throws InterruptedException {
        // 2 × 12.50 + 9.90 = 34.90. The 6 cola are in the cart but unselected, so they count for
        // nothing.
        fillCart(new String[][]{{"101", "1011", "2", "T"}, {"104", "1041", "1", "T"}, {"102", "1021", "6", "F"}});
    }

    /** Sets the server cart's lines of goods id, price id, quantity and selection ("T"/"F"). */
    private static void fillCart(String[][] given) throws InterruptedException {
        List<Map<String, String>> lines = new ArrayList<>();
        for (String[] g : given) {
            Map<String, String> line = new HashMap<>();
            line.put("goods_id", g[0]);
            line.put("price_id", g[1]);
            line.put("quantity", g[2]);
            // Every line is sent in base units, and all lines go to the server's cart add in a
            // single call.
            line.put("units", "base_units");
            line.put("is_selected", g[3]);
            lines.add(line);
        }
        Map<String, Object> val = new HashMap<>();
        val.put("list", lines);
        post("cart", "add", val);
    }

    private String text(int id) {
        TextView v = checkout.findViewById(id);
        // A missing view reads as an empty string rather than throwing.
        return v == null ? "" : v.getText().toString();
    }

    /** The freight shown on the first split (the adapter's row). */
    private String freight() {
        ListView splits = checkout.findViewById(R.id.goods_info_list);
        // Freight is read from the first SplitOrder item in the adapter, not from a TextView, so
        // it reflects the data the page holds.
        return ((CheckResult.SplitOrder) splits.getAdapter().getItem(0)).getY_fee();
    }

    private double payable() {
        // Parses the payable text as shown, and throws if it is not a number.
        return Double.parseDouble(text(R.id.addod_all_price_price));
    }

    private void dispatch(int position) {
        checkout.findViewById(R.id.order_dispatch).performClick();
        // The tap must open a DispatchDialog. The row at position is then clicked in its list,
        // which is android.R.id.list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DispatchDialog);
        ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, position, position);
    }

    @Test
    public void checkoutShowsTheDefaultAddressAndTheServersFreight() {
        // Payable is 34.90 of goods plus 8.00 freight, 42.90.
        assertEquals("Li Wei", text(R.id.addod_rcv_person_name));
        assertEquals("13800000001", text(R.id.addod_rcv_person_phone));
        assertEquals("送货上门", text(R.id.send_method));
        assertEquals("Beijing Beijing Dongcheng 12 Market Street", text(R.id.addod_gds_rcv_addr));
        // 34.90 of goods is under the 100 free-freight amount: 8.00 freight
        assertEquals(42.90, payable(), 0.001);
    }

    @Test
    public void anotherAddressAndDispatchModeRecomputeFreight() throws Exception {
        checkout.findViewById(R.id.order_addr).performClick();
        // The address list is built from the very intent the page started for a result, and its
        // result is handed back through receiveResult with the code the list set, 4.
        ShadowActivity.IntentForResult asked = shadowOf(checkout).getNextStartedActivityForResult();
        ReceiveAddrListActivityNew list = Robolectric.buildActivity(ReceiveAddrListActivityNew.class, asked.intent).setup().get();
        ListView rows = list.findViewById(R.id.addr_list);
        Answers.runMainLooperUntil(() -> rows.getAdapter() != null && rows.getCount() == 2);
        rows.performItemClick(null, 1, 1);
        assertEquals(4, shadowOf(list).getResultCode());
        shadowOf(checkout).receiveResult(asked.intent, 4, shadowOf(list).getResultIntent());
        assertEquals("Beijing Beijing Chaoyang 5 Depot Road", text(R.id.addod_gds_rcv_addr));

        dispatch(0);
        // Chaoyang has its own rule: 12.00
        Answers.runMainLooperUntil(() -> "12.00".equals(freight()));
        // 34.90 + 12.00 = 46.90.
        assertEquals(46.90, payable(), 0.001);

        dispatch(1);
        Answers.runMainLooperUntil(() -> "0.00".equals(freight()));
        // The second dispatch mode costs no freight, so payable falls to the goods' 34.90, and the
        // address row is hidden.
        assertEquals(34.90, payable(), 0.001);
        assertEquals(View.GONE, checkout.findViewById(R.id.order_addr).getVisibility());
    }

    @Test
    public void pointsAndRebateLowerThePayableAmountByTheServersRule() throws Exception {
        // Both switches must carry a tag and the points switch must be enabled before the tap,
        // which shows the page has its points and rebate data.
        Answers.runMainLooperUntil(() -> checkout.findViewById(R.id.jf_switch).isEnabled()
                && checkout.findViewById(R.id.jf_switch).getTag() != null && checkout.findViewById(R.id.ye_switch).getTag() != null);
        checkout.findViewById(R.id.jf_switch).performClick();
        // 300 points are 30 yuan, but points pay at most half of 34.90
        Answers.runMainLooperUntil(() -> Math.abs(payable() - 25.45) < 0.001);
        assertEquals(25.45, payable(), 0.001);

        checkout.findViewById(R.id.ye_switch).performClick();
        // the 20.00 rebate pays at most what is left of the goods: 17.45
        Answers.runMainLooperUntil(() -> Math.abs(payable() - 8.00) < 0.001);
        assertEquals(8.00, payable(), 0.001);

        // the order takes off what the page showed: 175 points (17.45 rounded up to whole points) and 17.45 rebate
        checkout.findViewById(R.id.addBtn).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals("8.00", backend.shop().list("orders").get(0).getAsJsonObject().get("discount_total").getAsString());
        JsonObject balances = backend.shop().data.getAsJsonObject("client_balances").getAsJsonObject("2001");
        // At 10 points to 1 yuan (300 points for 30), 17.45 needs 174.5 points, rounded up to 175.
        // 300 - 175 = 125, and the rebate left is 20.00 - 17.45 = 2.55.
        assertEquals("125", balances.get("integral").getAsString());
        assertEquals("2.55", balances.get("rebate").getAsString());
    }

    @Test
    public void theCustomersCouponThatTheGoodsReachIsOfferedAndUsedUpBySubmitting() throws Exception {
        // At 34.90 of goods no coupon is reachable.
        assertEquals(checkout.getString(R.string.zanwuyouhui_ffh), text(R.id.tv_discounts));
        // 2 more bags of green tea: 59.90 of goods reach the customer's "5 off 50"
        fillCart(new String[][]{{"101", "1011", "4", "T"}});
        openCheckout();
        Answers.runMainLooperUntil(() -> Math.abs(payable() - 62.90) < 0.001);
        assertEquals("-5", text(R.id.tv_discounts));
        assertEquals(62.90, payable(), 0.001);

        checkout.findViewById(R.id.addBtn).performClick();
        Answers.runMainLooperUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals("62.90", backend.shop().list("orders").get(0).getAsJsonObject().get("discount_total").getAsString());
        // Submitting marks the customer's grant 1 as used.
        assertEquals("T", backend.shop().find("coupon_grants", "grant_coupon_id", "1").get("is_used").getAsString());
    }

    @Test
    public void aPlainInvoiceChargesTheShopsPointOfTheGoodsOnThePageAndInTheOrder() throws Exception {
        checkout.findViewById(R.id.order_invoice).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(checkout).getNextStartedActivityForResult();
        // The page is paused and stopped while the picker is up. It is then restarted, given the
        // result, and resumed, in the order a phone would bring it back.
        page.pause().stop(); // the page comes back as a phone brings it back
        InvoiceChoiceActivity pick = Robolectric.buildActivity(InvoiceChoiceActivity.class, asked.intent).setup().get();
        ((ListView) pick.findViewById(R.id.invoice_list)).performItemClick(null, 1, 1);
        page.restart();
        shadowOf(checkout).receiveResult(asked.intent, 5, shadowOf(pick).getResultIntent());
        page.resume();
        // 3% of the 34.90 of goods: 1.05, beside the 8.00 freight
        Answers.runMainLooperUntil(() -> Math.abs(payable() - 43.95) < 0.001);
        assertEquals(43.95, payable(), 0.001);

        checkout.findViewById(R.id.addBtn).performClick();
        // The wait is for the order on the server rather than for a started page.
        Answers.runMainLooperUntil(() -> backend.shop().list("orders").size() > 0);
        assertEquals("43.95", backend.shop().list("orders").get(0).getAsJsonObject().get("discount_total").getAsString());
    }

    @Test
    public void submittingMakesAnOrderAndTakesItsLinesOutOfTheCart() throws Exception {
        checkout.findViewById(R.id.addBtn).performClick();
        // the server keeps the order before the page has its answer and opens the payment
        Answers.runMainLooperUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        JsonObject order = backend.shop().list("orders").get(0).getAsJsonObject();
        // The order keeps the selected lines only, two of them, for 34.90 of goods and 8.00
        // freight.
        assertEquals("34.90", order.get("goods_total").getAsString());
        assertEquals("8.00", order.get("freight").getAsString());
        assertEquals(2, order.getAsJsonArray("goods").size());
        List<String> left = new ArrayList<>();
        for (JsonElement e : backend.shop().data.getAsJsonObject("carts").getAsJsonObject("2001").getAsJsonArray("lines")) {
            left.add(e.getAsJsonObject().get("price_id").getAsString());
        }
        // Only the unselected cola line, 1021, stays in the cart.
        assertEquals(java.util.Collections.singletonList("1021"), left);
        Intent pay = shadowOf(checkout).getNextStartedActivity();
        assertEquals("com.rs.dhb.pay.activity.PayMethodChoiceActivity", pay.getComponent().getClassName());
        assertEquals("submit_order", pay.getStringExtra("from"));
    }

    @Test
    public void aChangedPointsRuleStopsTheSubmitAndOffersARefresh() throws Exception {
        Answers.runMainLooperUntil(() -> checkout.findViewById(R.id.jf_switch).getTag() != null);
        checkout.findViewById(R.id.jf_switch).performClick();
        Answers.runMainLooperUntil(() -> Math.abs(payable() - 25.45) < 0.001);
        // The points rule's version on the server changes after the page has loaded the rule. The
        // submit must then be refused with a DHBDialog, and no order is kept.
        backend.shop().data.getAsJsonObject("integral_rule").addProperty("version", 2);

        checkout.findViewById(R.id.addBtn).performClick();
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof DHBDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DHBDialog);
        assertEquals(0, backend.shop().list("orders").size());
    }
}
