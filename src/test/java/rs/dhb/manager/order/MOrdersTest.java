/*
 * Covers the salesperson's orders, returns, order detail, payment records, balance pay and goods
 * editing, following the same pattern of a fresh BackendServer per test. Tests seed orders,
 * returns, payments or goods into the server's shop data, then drive the activities and pump the
 * main looper until the answers arrive. Some screens are built straight from an intent carrying
 * the extras they read; others are built by replaying the intent a click started. Assertions check
 * both the views and the records the server changed. One goods test then signs in as a customer to
 * see the new price on the shop side.
 */
package rs.dhb.manager.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.Answers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import data.dhb.db.MOrderLocalBean;
import dhb.backend.BackendServer;
import rs.dhb.manager.goods.activity.MGoodsListActivity;
import rs.dhb.manager.goods.activity.MGoodsModifyActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderContainerFragment;
import rs.dhb.manager.order.activity.MOrderDetailActivity;
import rs.dhb.manager.order.activity.MOrderDetailFragment;
import rs.dhb.manager.order.activity.MPayRecordFragment;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.pay.MPayMethodChoiseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The salesperson's orders, returns, order detail, payment records, balance pay and goods editing. */
@RunWith(RobolectricTestRunner.class)
public class MOrdersTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signInSalesperson(backend);
        // Several waits below poll this static field for non-null. A value left by another test
        // would end them before this test's settings load.
        MHomeActivity.managerSystemInfo = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** An order of customer 2001 as the valet submit makes it, with one goods line. */
    private JsonObject order(String id, String total) {
        // The id fills both orders_id and orders_num, so order("1", ...) yields DH1, the number
        // the list and detail assertions look for. The total fills both discount_total and
        // order_total.
        JsonObject o = new JsonObject();
        o.addProperty("orders_id", id);
        o.addProperty("orders_num", "DH" + id);
        o.addProperty("client_id", "2001");
        o.addProperty("create_date", "2026-03-05 09:30:00");
        o.addProperty("status_name", "待审核");
        o.addProperty("discount_total", total);
        o.addProperty("order_total", total);
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", "101");
        line.addProperty("goods_name", "Green tea");
        // The order has one goods line: two base units of goods 101 at 12.50. The detail test
        // expects this line rendered as a single text.
        line.addProperty("number", "2");
        line.addProperty("units", "base_units");
        line.addProperty("whole_price", "12.50");
        JsonArray goods = new JsonArray();
        goods.add(line);
        o.add("goods", goods);
        // The order is added to the server's data, so callers must create it before the screens
        // that load it start.
        backend.shop().list("orders").add(o);
        return o;
    }

    private static int count(ListView list) {
        // Returns 0 for a missing list or a missing adapter, so waits can poll before the page or
        // its first answer exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static ListView orderList(MOrderContainerFragment container, boolean returns) {
        // A tab fragment's view is null until the fragment has been created. That case returns
        // null, which count() turns into 0.
        View page = (returns ? container.getReturnFragment() : container.getOrderFragment()).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.order_lv);
    }

    private static View row(ListView list, int position) {
        layOut(list, 4000);
        return list.getChildAt(position);
    }

    private static void layOut(View list, int height) {
        // Lays out at 480 pixels wide and the given height. The height must be large enough for
        // every wanted row to be created, or getChildAt cannot find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    @Test
    public void ordersTabListsOrdersAndReturnsAndCountsDrafts() throws Exception {
        order("1", "25.00");
        JsonObject ret = new JsonObject();
        ret.addProperty("returns_id", "1");
        ret.addProperty("returns_num", "TH1");
        ret.addProperty("client_id", "2001");
        ret.addProperty("discount_total", "5.00");
        backend.shop().list("returns").add(ret);
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        Answers.runMainLooperUntil(() -> MHomeActivity.managerSystemInfo != null);
        MOrderLocalBean draft = new MOrderLocalBean();
        // The draft is tied to the signed-in account taken from managerSystemInfo, which is why
        // the wait above must finish first.
        draft.setAccountId(MHomeActivity.managerSystemInfo.getAccounts_id());
        draft.setStatus(home.getString(R.string.daitongbu_cko));
        // One local draft with the daitongbu_cko status is saved before the tab opens. The sync
        // banner later counts it as 1.
        draft.save();

        home.findViewById(R.id.m_home_order).performClick();
        // The orders tab is added under the tag m_home_tab_1 after the click. It is polled for
        // because the fragment is not there at once.
        Answers.runMainLooperUntil(() -> home.getSupportFragmentManager().findFragmentByTag("m_home_tab_1") != null);
        MOrderContainerFragment container = (MOrderContainerFragment) home.getSupportFragmentManager().findFragmentByTag("m_home_tab_1");
        // Orders and returns load on separate pages. The wait needs exactly one order and one
        // return.
        Answers.runMainLooperUntil(() -> count(orderList(container, false)) == 1 && count(orderList(container, true)) == 1);
        assertEquals("DH1", ((OrderListModel.OrderList) orderList(container, false).getAdapter().getItem(0)).getOrders_num());
        assertEquals("TH1", ((OrderListModel.OrderList) orderList(container, true).getAdapter().getItem(0)).getReturns_num());
        // an order paid on the pay screen shows its new state when the screen comes back
        row(orderList(container, false), 0).findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        // The server's order is marked paid before the pay result is delivered. The refresh that
        // RESULT_OK triggers therefore reads the new state.
        backend.shop().find("orders", "orders_id", "1").addProperty("account_paid", "25.00");
        shadowOf(home).receiveResult(pay, android.app.Activity.RESULT_OK, null);
        // The wait ends once the pay status differs from the unpaid text. The next line then
        // checks the exact new value.
        Answers.runMainLooperUntil(() -> !"未付款".equals(((OrderListModel.OrderList) orderList(container, false).getAdapter().getItem(0)).getPay_status()));
        assertEquals("已付款", ((OrderListModel.OrderList) orderList(container, false).getAdapter().getItem(0)).getPay_status());
        Answers.runMainLooperUntil(() -> home.findViewById(R.id.rl_order_sync).getVisibility() == View.VISIBLE);
        // The banner reads daitongbu_kpv, then the draft count, then a closing bracket. With one
        // saved draft, that gives a count of 1.
        assertEquals(home.getString(R.string.daitongbu_kpv) + "1）", ((TextView) home.findViewById(R.id.tv_num_order_no_sync)).getText().toString());
    }

    @Test
    public void anOrdersDetailShowsItsLines() throws Exception {
        order("1", "25.00");
        // The detail is built directly from an intent whose orders_id extra selects order 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOrderDetailActivity.class).putExtra("orders_id", "1");
        MOrderDetailActivity detail = Robolectric.buildActivity(MOrderDetailActivity.class, intent).setup().get();
        // An answer handled before setup made the page visible is dropped by HttpRequestUtils: load once more.
        ((MOrderDetailFragment) detail.getSupportFragmentManager().getFragments().get(0)).loadDetail();
        // price_lv holds one item per goods line, and this order has exactly one.
        Answers.runMainLooperUntil(() -> count(detail.findViewById(R.id.price_lv)) == 1);
        ListView lines = detail.findViewById(R.id.price_lv);
        // The line is rendered as the name, the count with its unit label, and the price,
        // separated by two spaces each.
        assertEquals("Green tea  2bag  ¥12.50", lines.getAdapter().getItem(0));
        assertEquals("DH1", ((TextView) detail.findViewById(R.id.order_detail_od_number2)).getText().toString());
    }

    @Test
    public void anOrdersDetailIsRebuiltWhenThePhoneTurns() throws Exception {
        order("1", "25.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOrderDetailActivity.class).putExtra("orders_id", "1");
        org.robolectric.android.controller.ActivityController<MOrderDetailActivity> detail =
                Robolectric.buildActivity(MOrderDetailActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity as a rotation does. The check only asks that
        // the rebuilt screen still has its lines list.
        detail.recreate();
        assertTrue(detail.get().findViewById(R.id.price_lv) != null);
    }

    @Test
    public void confirmingAPaymentRecordSettlesItOnTheServer() throws Exception {
        order("1", "25.00");
        // The payment's parts tie its 25.00 to order DH1. This is what lets confirming the payment
        // settle that order.
        JsonObject part = new JsonObject();
        part.addProperty("orders_num", "DH1");
        part.addProperty("amount", "25.00");
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_id", "1");
        payment.addProperty("client_id", "2001");
        payment.addProperty("method", "Offline");
        payment.addProperty("amount", "25.00");
        // The wait below polls this same JsonObject's status until it reads paid.
        payment.addProperty("status", "unpaid");
        JsonArray parts = new JsonArray();
        parts.add(part);
        payment.add("parts", parts);
        backend.shop().list("payments").add(payment);
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", "DH1");
        map.put("need_pay", "25.00");
        map.put("canPay", "true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOrderDetailActivity.class)
                .putExtra(MOrderDetailActivity.PAY_RECORD, (java.io.Serializable) map);
        MOrderDetailActivity records = Robolectric.buildActivity(MOrderDetailActivity.class, intent).setup().get();
        ((MPayRecordFragment) records.getSupportFragmentManager().getFragments().get(0)).loadPayments();
        Answers.runMainLooperUntil(() -> count(records.findViewById(R.id.pay_rcd_item)) == 1);
        ListView list = records.findViewById(R.id.pay_rcd_item);
        // The seeded Offline payment is expected to show the title asserted here.
        assertEquals("转账支付", ((TextView) row(list, 0).findViewById(R.id.pay_rcd_title_name)).getText().toString());

        row(list, 0).findViewById(R.id.confirm_pay).performClick();
        Answers.runMainLooperUntil(() -> "paid".equals(payment.get("status").getAsString()));
        // Confirming the payment leaves DH1 with account_paid equal to the part's 25.00.
        assertEquals("25.00", backend.shop().find("orders", "orders_id", "1").get("account_paid").getAsString());
    }

    @Test
    public void balancePayWithTooLittleBalanceIsRefusedAndShown() throws Exception {
        // The order total of 250.00 is more than the 100.00 deposit balance for client 2001 that
        // is asserted below, so the balance pay must be refused.
        order("1", "250.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPayMethodChoiseActivity.class)
                .putExtra("ordersNum", "DH1").putExtra("price", "250.00").putExtra("client_id", "2001");
        MPayMethodChoiseActivity pay = Robolectric.buildActivity(MPayMethodChoiseActivity.class, intent).setup().get();
        // The pay screen's list is looked up as the first child of the content view rather than by
        // an id.
        ListView list = (ListView) ((android.view.ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        // More than one row means the payment methods have arrived.
        Answers.runMainLooperUntil(() -> count(list) > 1);

        list.performItemClick(row(list, 0), 0, 0);
        // Picking row 0 opens a confirmation dialog. Its OK button sends the balance pay request.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
        Answers.runMainLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("可支付余额不足", ShadowToast.getTextOfLatestToast());
        // The balance is still 100.00 and the screen stays open, so the refused pay changed
        // nothing.
        assertEquals("100.00", backend.shop().data.getAsJsonObject("deposit_balances").get("2001").getAsString());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void editingAPriceAndATierPriceSavesThem() throws Exception {
        MHomeActivity salesHome = Robolectric.buildActivity(MHomeActivity.class).setup().get();
        salesHome.findViewById(R.id.m_home_goods).performClick();
        // The goods list is built from the intent that home's goods button started.
        MGoodsListActivity goods = Robolectric.buildActivity(MGoodsListActivity.class, shadowOf(salesHome).getNextStartedActivity()).setup().get();
        ListView list = goods.findViewById(R.id.lv);
        Answers.runMainLooperUntil(() -> count(list) > 0);
        row(list, 0).performClick(); // Green tea
        Intent intent = shadowOf(goods).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("goods_id"));
        MGoodsModifyActivity edit = Robolectric.buildActivity(MGoodsModifyActivity.class, intent).setup().get();
        // The wait needs at least two tier rows, so that row 1 exists to be edited.
        Answers.runMainLooperUntil(() -> count(edit.findViewById(R.id.options_lv)) >= 2);
        ListView tiers = edit.findViewById(R.id.options_lv);

        ((EditText) edit.findViewById(R.id.od_price_d)).setText("13.00");
        ((EditText) row(tiers, 1).findViewById(R.id.min_price)).setText("11.50");
        // The saved values are checked on the server: the new price in the first option's
        // whole_price, and the tier price at index 1 of number_price.
        edit.findViewById(R.id.btn_ok).performClick();
        Answers.runMainLooperUntil(edit::isFinishing);

        // Both edits are expected on the first option of goods 101.
        JsonObject option = backend.shop().find("goods", "goods_id", "101").getAsJsonArray("options").get(0).getAsJsonObject();
        assertEquals("13.00", option.get("whole_price").getAsString());
        assertEquals("11.50", option.getAsJsonArray("number_price").get(1).getAsJsonObject().get("price").getAsString());

        // the shop's goods list shows the customer the new price
        Answers.signIn(backend);
        // After signing in as a customer, the shop's home activity is built, and its category bar
        // opens the goods list.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.bar_categry.performClick();
        Answers.runMainLooperUntil(() -> texts(home.findViewById(R.id.gds_rv)).contains("Green tea"));
        // The text between "Green tea" and "Cola" is taken as Green tea's row, which assumes Cola
        // is the item that follows it.
        String row = texts(home.findViewById(R.id.gds_rv)).split("Green tea")[1].split("Cola")[0];
        assertTrue(row, row.contains("\n13\n") && !row.contains("12.5")); // the list drops the zero cents
    }

    @Test
    public void editingALevelPriceSavesIt() throws Exception {
        // The intent names the editor by class name and selects goods 103.
        Intent intent = new Intent().setClassName("com.rs.dhb", MGoodsModifyActivity.class.getName()).putExtra("goods_id", "103");
        MGoodsModifyActivity edit = Robolectric.buildActivity(MGoodsModifyActivity.class, intent).setup().get();
        ListView levels = edit.findViewById(R.id.options_lv);
        Answers.runMainLooperUntil(() -> count(levels) == 2); // butter biscuits' Regular and Wholesale
        ((EditText) ((ViewGroup) row(levels, 1)).getChildAt(1)).setText("4.80");
        edit.findViewById(R.id.btn_ok).performClick();
        Answers.runMainLooperUntil(edit::isFinishing);

        JsonObject option = backend.shop().find("goods", "goods_id", "103").getAsJsonArray("options").get(0).getAsJsonObject();
        // The second level's whole_price is read from index 1 of type_price.
        assertEquals("4.80", option.getAsJsonArray("type_price").get(1).getAsJsonObject().get("whole_price").getAsString());
    }

    /** Every text a view shows, its children's included, top down (a list is laid out first). */
    private static String texts(View view) {
        // A TextView ends the recursion with its text followed by a newline. The joined result
        // therefore puts each text on its own line, which the "\n13\n" check depends on.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            // A RecyclerView only creates its child views when laid out. A height of 8000 lets
            // every goods row appear before the children are walked.
            if (view instanceof RecyclerView) {
                layOut(view, 8000);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
