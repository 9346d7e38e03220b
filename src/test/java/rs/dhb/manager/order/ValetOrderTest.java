/*
 * Drives the salesperson's valet-order screens end to end under Robolectric, against an in-process
 * backend whose recorded orders and returns are read back to check what was submitted. Each test
 * starts from a fresh backend, a signed-in salesperson, loaded settings and a full sync into the
 * local database. The tests then build the chooser, goods, cart and form activities in turn,
 * passing each started Intent on by hand. Because the app keeps the cart, client list and
 * order/return mode in static fields, setUp resets them so one test's cart cannot leak into the
 * next.
 */
package rs.dhb.manager.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.json.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.db.MOrderLocalBean;
import dhb.backend.BackendServer;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MCustomChooseActivity;
import rs.dhb.manager.order.activity.MInvoiceChoiceActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.activity.MStaffChooseActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.view.SyncPreviewrDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A valet order or return for a customer from the synced data, its cart, and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class ValetOrderTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Every test gets its own backend, so orders recorded by one test are never seen by
        // another; C.BaseUrl is static and must point at it before any request is made.
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        activity = Robolectric.setupActivity(Activity.class);
        Answers.signInSalesperson(backend);
        PreferenceUtils.put(activity, "login_name", "sales01");
        // isOrderMode, cartGoodsMap and clientList are static on the activities and outlive a
        // test, so they are reset here; the return tests set isOrderMode to false themselves.
        MOrderValetActivity.isOrderMode = true;
        MHomeActivity.cartGoodsMap.clear();
        MHomeActivity.clientList.clear();
        // Settings are loaded before the sync, so screens that read
        // MHomeActivity.managerSystemInfo find it filled.
        loadSettings();
        SyncPreviewrDialog preview = new SyncPreviewrDialog(activity, R.style.MyDialog);
        preview.show();
        // sd_btn picks the full sync, so the local goods, prices and clients that the search and
        // cart rely on are all present.
        preview.findViewById(R.id.sd_btn).performClick();
        preview.findViewById(R.id.confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.img).clearAnimation(); // its endless spin would hold the looper
        Answers.runMainLooperUntil(() -> !progress.isShowing());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The salesperson's settings as MHomeActivity loads them. */
    private void loadSettings() throws InterruptedException {
        Answers answers = post("SystemManager", "getSystemInfo", new HashMap<>());
        MHomeActivity.managerSystemInfo = JsonUtils.fromJson(answers.successes.get(0).toString(),
                ManagerSystemInfoResult.class).getData();
    }

    /**
     * Wraps a call in the c/a/val form: the session key is added to val, which is then sent as a
     * JSON string beside c and a.
     */
    private Answers post(String c, String a, Map<String, String> val) throws InterruptedException {
        // AppUtils.deviceToken is the current session key, so a test that swaps it for another
        // account's key posts as that account.
        val.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", c);
        params.put("a", a);
        params.put("val", JsonUtils.toJson(val));
        return post(params);
    }

    /**
     * Sends already built params and blocks until the request has either succeeded or failed, so
     * callers always get a finished Answers back.
     */
    private Answers post(Map<String, String> params) throws InterruptedException {
        Answers answers = new Answers();
        HttpRequestUtils.postMapParams(activity, answers, C.BaseUrl, 1, params);
        // The reply is delivered on the main looper, which Robolectric does not run by itself, so
        // the looper is pumped until one result arrives.
        Answers.runMainLooperUntil(() -> answers.successes.size() + answers.failures.size() > 0);
        return answers;
    }

    /** Searches the local goods and answers the first row of the new list, laid out. */
    private static View search(MNewPlaceODActivity place, String key) throws InterruptedException {
        RecyclerView rv = place.findViewById(R.id.rv);
        // The list is filled asynchronously when the screen opens, so the first adapter is awaited
        // before it can be remembered.
        Answers.runMainLooperUntil(() -> rv.getAdapter() != null);
        RecyclerView.Adapter before = rv.getAdapter();
        ((EditText) place.findViewById(R.id.search_edt)).setText(key);
        place.findViewById(R.id.btn_search).performClick();
        // The search installs a new adapter rather than updating the old one, so identity against
        // the remembered adapter is what tells the new results from the stale list.
        Answers.runMainLooperUntil(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() > 0);
        // Each search key used here matches exactly one goods line.
        assertEquals(1, rv.getAdapter().getItemCount());
        // Robolectric lays nothing out on its own; without this measure and layout no view holder
        // exists and findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A cart of one goods line of the butter biscuits (seed 103: 5.60 a pack, minimum 2, stock 0). */
    private static void biscuitsInCart(String count) {
        MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
        goods.goods_id = "103";
        goods.goods_name = "Butter biscuits";
        goods.base_units = "pack";
        goods.container_units = "carton";
        // 20 packs make a carton, which is why the carton price is 108.00 alongside the 5.60 pack
        // price.
        goods.conversion_number = "20";
        goods.order_units = "base_units";
        goods.min_order = "2";
        goods.is_double_sell = "F";
        MCartOfflineOptionsModel option = new MCartOfflineOptionsModel();
        option.goods_id = "103";
        option.price_id = "1031";
        option.options_count = count;
        option.units = "base_units";
        option.order_units = "base_units";
        option.unit_cn = "pack";
        option.min_order = "2";
        option.whole_price = "5.60";
        option.big_unit_whole_price = "108.00";
        option.chosen_price = 5.6;
        goods.optionsList = new ArrayList<>();
        goods.optionsList.add(option);
        // The map and clientList are both keyed by goods id, so "103" has to be added to both for
        // the cart to show the line.
        MHomeActivity.cartGoodsMap.put("103", goods);
        MHomeActivity.clientList.add("103");
    }

    private static MCartActivity cart() {
        // Customer 2001 is the seeded "Corner Store"; setClassName names the activity inside the
        // app package so the Intent can be built without a Context.
        Intent intent = new Intent().putExtra("client_id", "2001").putExtra("client_name", "Corner Store");
        return Robolectric.buildActivity(MCartActivity.class, intent.setClassName("com.rs.dhb",
                MCartActivity.class.getName())).setup().get();
    }

    /**
     * Reads one of the backend's recorded lists ("orders" or "returns") as JSON objects, so
     * assertions check what the server actually stored.
     */
    private static List<JsonObject> records(BackendServer backend, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : backend.shop().list(list)) out.add(e.getAsJsonObject());
        return out;
    }

    @Test
    public void valetOrderForAChosenCustomerShowsTheCartTotalsAndIsCreatedOnTheServer() throws Exception {
        // Starts with no customer passed in, so one must be chosen through MCustomChooseActivity.
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class).setup().get();
        valet.findViewById(R.id.tv_username).performClick();
        // The screen only records the Intent it would start; the test builds that activity itself
        // and later hands its result back with receiveResult.
        Intent choose = shadowOf(valet).getNextStartedActivity();
        MCustomChooseActivity chooser = Robolectric.buildActivity(MCustomChooseActivity.class, choose).setup().get();
        ListView clients = chooser.findViewById(R.id.lv);
        // Two customers are seeded, 2001 and 2002; waiting for both means the list has finished
        // loading.
        Answers.runMainLooperUntil(() -> clients.getAdapter().getCount() == 2);
        // The list order is not fixed, so the row of Corner Store is found by name instead of by
        // position.
        int corner = "Corner Store".equals(clients.getAdapter().getItem(0)) ? 0 : 1;
        clients.performItemClick(null, corner, corner);
        shadowOf(valet).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        valet.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(valet).getNextStartedActivity();
        // The chosen customer's id is carried on to the goods screen.
        assertEquals("2001", add.getStringExtra("client_id"));
        MNewPlaceODActivity place = Robolectric.buildActivity(MNewPlaceODActivity.class, add).setup().get();
        // green tea by the box (10 bags, 120.00 less an offer of 5 a box) at 11.00 a bag set by hand, 2 boxes
        View tea = search(place, "Green tea");
        tea.findViewById(R.id.q_unit).performClick();
        PopupMenu units = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 is the second unit, the box, so the count entered below is in boxes of 10
        // bags.
        shadowOf(units).getOnMenuItemClickListener().onMenuItemClick(units.getMenu().getItem(1));
        ((EditText) tea.findViewById(R.id.mpet_e)).setText("2");
        ((EditText) tea.findViewById(R.id.et_price)).setText("11");
        // 3 packs of butter biscuits at 5.60
        ((EditText) search(place, "Butter biscuits").findViewById(R.id.mpet_e)).setText("3");
        // Opens the cart with the lines just entered; the next started Intent is the cart's.
        place.findViewById(R.id.btn_cart).performClick();

        MCartActivity cart = Robolectric.buildActivity(MCartActivity.class,
                shadowOf(place).getNextStartedActivity()).setup().get();
        TextView total = cart.findViewById(R.id.tv_cart_total);
        Answers.runMainLooperUntil(() -> total.getText().length() > 0);
        // 2 boxes × 10 bags × 11.00 = 220.00, less the offer of 5 × 2 boxes = 10.00, gives 210.00;
        // adding 3 × 5.60 = 16.80 for the biscuits makes 226.80.
        assertEquals("合计：226.80", total.getText().toString());
        // Two kinds of goods, and 2 boxes + 3 packs = 5 units.
        assertEquals("共2种商品 5个", ((TextView) cart.findViewById(R.id.tv_cart_count)).getText().toString());

        // btn_submit opens the order form; the form has loaded once addBtn exists and the customer
        // name has been filled in.
        cart.findViewById(R.id.btn_submit).performClick();
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.addBtn) != null
                && ((TextView) cart.findViewById(R.id.tv_client_name)).getText().length() > 0);
        cart.findViewById(R.id.addBtn).performClick();
        // The cart finishes only after the server accepts the order, so waiting on isFinishing
        // waits for the submit to complete.
        Answers.runMainLooperUntil(cart::isFinishing);

        List<JsonObject> orders = records(backend, "orders");
        assertEquals(1, orders.size());
        assertEquals("2001", orders.get(0).get("client_id").getAsString());
        assertEquals("226.80", orders.get(0).get("discount_total").getAsString());
        // A successful submit also empties the static cart.
        assertTrue(MHomeActivity.cartGoodsMap.isEmpty());
    }

    @Test
    public void aDraftIsKeptLocallyAndALaterSyncSendsItOnce() throws Exception {
        // orderKey is kept on the draft as its mark uuid, which the assertion below checks.
        MCartActivity.orderKey = "valet-1";
        biscuitsInCart("3");
        MCartActivity cart = cart();
        cart.findViewById(R.id.btn_submit).performClick();
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.addLocalBtn) != null
                && ((TextView) cart.findViewById(R.id.tv_client_name)).getText().length() > 0);
        // Nothing listens on this address, so no request made while saving the draft can reach the
        // backend and create an order there.
        C.BaseUrl = "http://localhost:1/";
        cart.findViewById(R.id.addLocalBtn).performClick();
        Answers.runMainLooperUntil(cart::isFinishing);
        List<MOrderLocalBean> drafts = SugarRecord.listAll(MOrderLocalBean.class);
        assertEquals(1, drafts.size());
        assertEquals("valet-1", drafts.get(0).getMarkUuid());
        // No success toast may have been shown: the draft was kept locally, not submitted.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        assertTrue(records(backend, "orders").isEmpty());

        C.BaseUrl = backend.baseUrl();
        // The draft keeps the full request params, so the later sync is simulated by posting them
        // as they were saved.
        Map<String, String> params = JsonUtils.fromJson(drafts.get(0).getParams(), HashMap.class);
        post(params);
        // The same draft sent twice must still leave a single order with the biscuits' 16.80.
        post(params);
        List<JsonObject> orders = records(backend, "orders");
        assertEquals(1, orders.size());
        assertEquals("16.80", orders.get(0).get("discount_total").getAsString());
    }

    @Test
    public void aLineConfirmedAtItsShownMinimumEntersTheCart() throws Exception {
        // Opens the goods screen directly for customer 2001, with no valet screen in front of it.
        Intent add = new Intent().putExtra("client_id", "2001").putExtra("client_name", "Corner Store");
        MNewPlaceODActivity place = Robolectric.buildActivity(MNewPlaceODActivity.class, add.setClassName("com.rs.dhb",
                MNewPlaceODActivity.class.getName())).setup().get();
        EditText count = search(place, "Butter biscuits").findViewById(R.id.mpet_e);
        // The count field starts at the line's minimum of 2.
        assertEquals("2", count.getText().toString());
        count.requestFocus();
        // Confirming with the keyboard's done action is what puts the shown count into the cart,
        // even though the text was never edited.
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("2", MHomeActivity.cartGoodsMap.get("103").optionsList.get(0).options_count);
        TextView shown = place.findViewById(R.id.tv_cart_count);
        // The cart count label updates asynchronously, so the test waits until it no longer shows
        // zero kinds.
        Answers.runMainLooperUntil(() -> !shown.getText().toString().startsWith("共0"));
        assertEquals("共1种商品 2个", shown.getText().toString());
    }

    @Test
    public void expressDeliveryAsksWhichGoodsTravelFreeAndChargesTheExpressFreight() throws Exception {
        biscuitsInCart("3");
        MCartActivity cart = cart();
        cart.findViewById(R.id.btn_submit).performClick();
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.addBtn) != null
                && ((TextView) cart.findViewById(R.id.tv_client_name)).getText().length() > 0);
        // order_dispatch opens a dialog whose content view lists the delivery methods as children;
        // child 2 is express.
        cart.findViewById(R.id.order_dispatch).performClick();
        ViewGroup methods = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("快递", ((TextView) methods.getChildAt(2)).getText().toString());
        methods.getChildAt(2).performClick();
        // Closing the dialog triggers the request for free goods; the one-second idle also runs
        // any delayed main-looper work before the checks.
        Answers.runMainLooperUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the free goods' answer came back without an error; 16.80 of goods is under the express rule's free 200
        assertNull(ShadowToast.getTextOfLatestToast());
        // the free goods' answer has released the form: an invoice picked next is taken
        cart.findViewById(R.id.order_invoice).performClick();
        Intent pick = shadowOf(cart).getNextStartedActivity();
        Activity invoice = Robolectric.buildActivity(MInvoiceChoiceActivity.class, pick).setup().get();
        // The second invoice option is the ordinary invoice at 3%, checked on the tax label below.
        invoice.findViewById(R.id.invoice_check_layout2).performClick();
        invoice.findViewById(R.id.btn_ok).performClick();
        shadowOf(cart).receiveResult(pick, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("普通发票(3%)", ((TextView) cart.findViewById(R.id.addod_gds_tax)).getText().toString());
        // The freight field is filled asynchronously, so the test waits for it; express freight
        // applies because 16.80 is under the free limit of 200.
        cart.findViewById(R.id.iv_freight_edit).performClick();
        EditText freight = cart.findViewById(R.id.et_freight);
        Answers.runMainLooperUntil(() -> freight.getText().toString().startsWith("10"));
        assertEquals("10.00", freight.getText().toString());
    }

    @Test
    public void aCustomersLastInvoiceIsTaxedOnTheFormsGoodsTotal() throws Exception {
        // A recorded earlier order of customer 2001 with invoice type "P" is what the form takes
        // as the customer's last invoice.
        JsonObject last = new JsonObject();
        last.addProperty("client_id", "2001");
        last.addProperty("invoice_type", "P");
        backend.shop().list("orders").add(last);
        biscuitsInCart("3");
        MCartActivity cart = cart();
        cart.findViewById(R.id.btn_submit).performClick();
        // The tax is computed after the form loads, so the test waits for the final value rather
        // than only for the view.
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.order_taxes) != null
                && "+0.50".equals(((TextView) cart.findViewById(R.id.order_taxes)).getText().toString()));
        // 3% of the 16.80 of goods
        assertEquals("+0.50", ((TextView) cart.findViewById(R.id.order_taxes)).getText().toString());
        // 3% of 16.80 is 0.504, shown rounded as 0.50; 16.80 + 0.50 = 17.30.
        assertEquals("17.30", ((TextView) cart.findViewById(R.id.addod_all_price_price)).getText().toString());
    }

    @Test
    public void aPdaScanIsRefusedByTheDeviceLicenceCheck() throws Exception {
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class).setup().get();
        // A scan reaches the screen as a broadcast with this action and the code in the "data"
        // extra.
        valet.sendBroadcast(new Intent("com.android.receive_scan_action").putExtra("data", "6900000001011"));
        Answers.runMainLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(valet.getString(R.string.dangqianshe_io5)));
        // The refused check is also stored as "F" under device_is_checked.
        assertEquals("F", PreferenceUtils.getString(valet, "device_is_checked"));
    }

    @Test
    public void aReturnIsSubmittedAsAReturn() throws Exception {
        // With isOrderMode false, the cart submits a return instead of an order.
        MOrderValetActivity.isOrderMode = false;
        biscuitsInCart("2");
        MCartActivity cart = cart();
        cart.findViewById(R.id.btn_submit).performClick();
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.addBtn) != null
                && ((TextView) cart.findViewById(R.id.tv_client_name)).getText().length() > 0);
        cart.findViewById(R.id.addBtn).performClick();
        Answers.runMainLooperUntil(cart::isFinishing);
        List<JsonObject> returns = records(backend, "returns");
        assertEquals(1, returns.size());
        // A return's number is its id prefixed with "TH".
        assertEquals("TH" + returns.get(0).get("returns_id").getAsString(), returns.get(0).get("returns_num").getAsString());
        // 2 packs × 5.60 = 11.20.
        assertEquals("11.20", returns.get(0).get("discount_total").getAsString());
        assertTrue(records(backend, "orders").isEmpty());
    }

    @Test
    public void theOrderAndReturnTabsSwitchThoughTheSettingsDidNotLoad() throws Exception {
        // Without settings the tab clicks must still flip isOrderMode rather than fail.
        MHomeActivity.managerSystemInfo = null;
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class).setup().get();
        valet.findViewById(R.id.tv_return_chose).performClick();
        assertFalse(MOrderValetActivity.isOrderMode);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        valet.findViewById(R.id.tv_order_chose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MOrderValetActivity.isOrderMode);
    }

    @Test
    public void aReturnIsMadeForTheStaffANonSalesmanPicks() throws Exception {
        // Swaps the session key for an opened session of admin01, so the following requests and
        // settings are that non-salesman account's.
        AppUtils.deviceToken = backend.shop().open(backend.shop().find("accounts", "login_name", "admin01")).skey;
        loadSettings();
        Intent start = new Intent().putExtra("client_id", "2001").putExtra("client_name", "Corner Store");
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class, start.setClassName("com.rs.dhb",
                MOrderValetActivity.class.getName())).setup().get();
        valet.findViewById(R.id.tv_return_chose).performClick();
        // The staff row appears only for such an account in return mode.
        assertEquals(View.VISIBLE, valet.findViewById(R.id.ll_staff).getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        valet.findViewById(R.id.tv_staff_name).performClick();
        Intent choose = shadowOf(valet).getNextStartedActivity();
        MStaffChooseActivity chooser = Robolectric.buildActivity(MStaffChooseActivity.class, choose).setup().get();
        ListView staff = chooser.findViewById(R.id.lv);
        // One staff member is listed for this account.
        Answers.runMainLooperUntil(() -> staff.getAdapter().getCount() == 1);
        staff.performItemClick(null, 0, 0);
        shadowOf(valet).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Zhang Min", ((TextView) valet.findViewById(R.id.tv_staff_name)).getText().toString());

        // The cart is filled directly; the goods screen is opened only so its cart button leads to
        // the cart the valet screen expects.
        biscuitsInCart("2");
        valet.findViewById(R.id.iv_add).performClick();
        MNewPlaceODActivity place = Robolectric.buildActivity(MNewPlaceODActivity.class,
                shadowOf(valet).getNextStartedActivity()).setup().get();
        place.findViewById(R.id.btn_cart).performClick();
        MCartActivity cart = Robolectric.buildActivity(MCartActivity.class, shadowOf(place).getNextStartedActivity()).setup().get();
        cart.findViewById(R.id.btn_submit).performClick();
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.addBtn) != null
                && ((TextView) cart.findViewById(R.id.tv_client_name)).getText().length() > 0);
        cart.findViewById(R.id.addBtn).performClick();
        Answers.runMainLooperUntil(cart::isFinishing);
        // The return records the picked staff member's id, 3001.
        assertEquals("3001", records(backend, "returns").get(0).get("staff_id").getAsString());
    }

    @Test
    public void aLineBelowItsMinimumIsRefusedByTheCart() throws Exception {
        biscuitsInCart("1");
        MCartActivity cart = cart();
        MCartOfflineOptionsModel line = MHomeActivity.cartGoodsMap.get("103").optionsList.get(0);
        // The cart checks each line's minimum asynchronously and marks the line with min_ok "F"
        // when it falls short.
        Answers.runMainLooperUntil(() -> "F".equals(line.min_ok));
        assertEquals("F", line.min_ok);
        cart.findViewById(R.id.btn_submit).performClick();
        // Submitting is refused with a toast, and the cart stays shown instead of the form
        // opening.
        assertEquals(cart.getString(R.string.buhefa_m_valet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_layout).getVisibility());
    }

    @Test
    public void overStockIsRefusedByTheServerAndMarkedOnTheLine() throws Exception {
        // With inventory control set to "F" in the backend settings, reloaded below, the cart does
        // not refuse the line itself; the seeded stock of 0 makes the server refuse it instead.
        backend.shop().data.getAsJsonObject("manager_settings").getAsJsonObject("inventory_set")
                .addProperty("inventory_control", "F");
        loadSettings();
        biscuitsInCart("3");
        MCartActivity cart = cart();
        cart.findViewById(R.id.btn_submit).performClick();
        Answers.runMainLooperUntil(() -> cart.findViewById(R.id.addBtn) != null
                && ((TextView) cart.findViewById(R.id.tv_client_name)).getText().length() > 0);
        cart.findViewById(R.id.addBtn).performClick();
        MCartOfflineOptionsModel line = MHomeActivity.cartGoodsMap.get("103").optionsList.get(0);
        // The server's refusal comes back as available_ok "F" on the line, with the available
        // number it reported.
        Answers.runMainLooperUntil(() -> "F".equals(line.available_ok));
        assertTrue(records(backend, "orders").isEmpty());
        assertEquals("0", line.available_number);
        // Back from the form to the cart, where the line is now marked and a new submit is
        // refused.
        cart.onBackPressed();
        cart.findViewById(R.id.btn_submit).performClick();
        assertEquals(cart.getString(R.string.buhefa_m_valet), ShadowToast.getTextOfLatestToast());
    }
}
