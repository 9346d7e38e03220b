/*
 * Opens HomeActivity, switches to the cart tab and checks that its rows, quantities, totals and
 * tips follow the server's cart, and that taps on the tab change that cart. Lines go in through
 * CartHelper.addToCart, as the goods lists do. Every check reads both sides: serverCart() from the
 * server's data, and names()/row() from the RecyclerView after a forced measure and layout.
 * Answers arrive on the main looper, so each step waits until both sides agree before asserting.
 * Some tests edit the server's goods before opening the cart to make a line invalid.
 */
package com.rs.dhb.shoppingcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.shoppingcar.activity.UnableCartGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.dhb.CartHelper;
import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab shows the server's cart and changes it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    private BackendServer backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        CartHelper.clearCache();
        // Created after sign-in and after the cache is cleared, so the page's first loads see this
        // test's server and an empty cart copy.
        home = Robolectric.setupActivity(HomeActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Adds goods the way the goods lists do (CartHelper.addToCart), and waits for the server's cart. */
    private void add(String goodsId, String priceId, String quantity) throws InterruptedException {
        // The wait is for the number of lines to grow. This helper therefore suits only price ids
        // not yet in the cart, since raising an existing line keeps the count.
        int before = serverCart().size();
        CartHelper.addToCart(home, new ArrayList<>(Arrays.asList(
                CartRequest.getRequestInstance(goodsId, priceId, quantity, "base_units", null, null))));
        Answers.runMainLooperUntil(() -> serverCart().size() > before);
    }

    private void openCart() throws InterruptedException {
        home.bar_cart.performClick();
        // Waits for at least one named row, so openCart only returns on a cart that has a goods
        // row or an invalid goods row.
        Answers.runMainLooperUntil(() -> home.findViewById(R.id.cart_goods_rv) != null && !names().isEmpty());
    }

    /** The server's cart lines as "price_id x quantity" (with "-" for an unselected line). */
    private List<String> serverCart() {
        // A selected line gets nothing appended and an unselected one gets " -", for example "1041
        // x 2 -".
        return Answers.serverCart(backend, line -> line.get("is_selected").getAsBoolean() ? "" : " -");
    }

    private RecyclerView rows() {
        RecyclerView rv = home.findViewById(R.id.cart_goods_rv);
        // RecyclerView creates children only during layout. A fixed 480 by 8000 pixel pass gives
        // room for every row, so getChildCount covers the whole cart and not just one screen of
        // it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    /** The names of the rows shown, top down (goods rows and invalid goods rows). */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        RecyclerView rv = home.findViewById(R.id.cart_goods_rv);
        // Returns empty before the tab has been built or bound, so the wait lambdas can call it
        // from the start.
        if (rv == null || rv.getAdapter() == null) {
            return out;
        }
        rv = rows();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each child is checked for both name ids. A child with neither, such as a promotion
            // header or the empty-cart row, adds nothing.
            for (int id : new int[]{R.id.goods_name, R.id.invalid_goods_name}) {
                TextView name = rv.getChildAt(i).findViewById(id);
                if (name != null) {
                    out.add(name.getText().toString());
                }
            }
        }
        return out;
    }

    private View row(String name) {
        RecyclerView rv = rows();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only goods_name is matched, so invalid goods rows cannot be found here. A miss
            // throws with the names shown, to make the failure readable.
            TextView tv = rv.getChildAt(i).findViewById(R.id.goods_name);
            if (tv != null && tv.getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Taps select-all and waits until the server has the choice and the page its answer (the cart version it keeps). */
    private void tapSelectAll() throws InterruptedException {
        JsonObject cart = backend.shop().data.getAsJsonObject("carts").getAsJsonObject("2001");
        // The cart's version on the server is read before the tap. The wait below then requires it
        // to rise.
        int before = cart.get("version").getAsInt();
        home.findViewById(R.id.select).performClick();
        // Both the server's version rising and the app's CartHelper version reaching the same
        // value are needed. The latter shows the page has taken in the answer, so back-to-back
        // calls don't race.
        Answers.runMainLooperUntil(() -> cart.get("version").getAsInt() > before
                && cart.get("version").getAsString().equals(CartHelper.getCartVersion()));
    }

    private void waitForTotals(String price, String count) throws InterruptedException {
        // startsWith lets count_info carry more text after the counts, such as the saving checked
        // in the promotion test.
        Answers.runMainLooperUntil(() -> text(R.id.price).equals(price) && text(R.id.count_info).startsWith(count));
        assertEquals(price, text(R.id.price));
        assertTrue(text(R.id.count_info), text(R.id.count_info).startsWith(count));
    }

    @Test
    public void addedGoodsShowInTheCartTabWithQuantitiesAndTotals() throws Exception {
        add("101", "1011", "10");
        add("104", "1041", "2");
        openCart();

        assertEquals(Arrays.asList("Green tea", "Roasted peanuts"), names());
        assertEquals("10", ((TextView) row("Green tea").findViewById(R.id.mpet_e)).getText().toString());
        assertEquals("2", ((TextView) row("Roasted peanuts").findViewById(R.id.mpet_e)).getText().toString());
        // 10 bags of green tea fall in the 12.00 tier: 120.00 + 2 x 9.90
        assertEquals("12.00", ((TextView) row("Green tea").findViewById(R.id.goods_price)).getText().toString());
        // 120.00 + 2 × 9.90 = 139.80 over 2 kinds and 10 + 2 = 12 items.
        waitForTotals("139.80", "共2种12件");
    }

    @Test
    public void twoGoodsAddedBackToBackBothReachTheServersCart() throws Exception {
        // The two adds are issued without waiting in between. The test passes only if the second
        // does not wipe out the first on the server.
        CartHelper.addToCart(home, new ArrayList<>(Arrays.asList(
                CartRequest.getRequestInstance("101", "1011", "1", "base_units", null, null))));
        CartHelper.addToCart(home, new ArrayList<>(Arrays.asList(
                CartRequest.getRequestInstance("104", "1041", "2", "base_units", null, null))));
        Answers.runMainLooperUntil(() -> serverCart().size() == 2);
        assertTrue(serverCart().containsAll(Arrays.asList("1011 x 1", "1041 x 2")));
    }

    @Test
    public void aPromotionsLinesStandUnderItsRowAtTheDiscountedPriceWithTheSaving() throws Exception {
        CartHelper.addToCart(home, new ArrayList<>(Arrays.asList(
                CartRequest.getRequestInstance("101", "1011", "2", "base_units", "1", "special"))));
        Answers.runMainLooperUntil(() -> serverCart().size() == 1);
        openCart();
        // The promotion name stands on the first child, above the goods row it covers.
        assertEquals("Tea week", ((TextView) rows().getChildAt(0).findViewById(R.id.promotion_name)).getText().toString());
        assertEquals("11.25", ((TextView) row("Green tea").findViewById(R.id.goods_price)).getText().toString());
        // 2 × 11.25 = 22.50. Against 2 × 12.50 = 25.00 at the plain price, that saves 2.50.
        waitForTotals("22.50", "共1种2件");
        assertTrue(text(R.id.count_info), text(R.id.count_info).endsWith("已省：2.50"));
    }

    @Test
    public void quantityChangeDeselectAndDeleteChangeTheServersCartAndTotals() throws Exception {
        add("101", "1011", "1");
        add("104", "1041", "2");
        openCart();
        // 12.50 + 2 × 9.90 = 32.30 over 3 items.
        waitForTotals("32.30", "共2种3件");

        // The add button sits inside goods_input. Raising tea from 1 to 2 gives 25.00 + 19.80 =
        // 44.80 over 4 items.
        row("Green tea").findViewById(R.id.goods_input).findViewById(R.id.add).performClick();
        Answers.runMainLooperUntil(() -> serverCart().contains("1011 x 2"));
        assertEquals(Arrays.asList("1011 x 2", "1041 x 2"), serverCart());
        waitForTotals("44.80", "共2种4件");

        // Deselecting peanuts marks its server line with "-", and the totals drop to the selected
        // tea alone: 25.00 for 1 kind and 2 items.
        row("Roasted peanuts").findViewById(R.id.goods_sel).performClick();
        Answers.runMainLooperUntil(() -> serverCart().contains("1041 x 2 -"));
        assertEquals(Arrays.asList("1011 x 2", "1041 x 2 -"), serverCart());
        waitForTotals("25.00", "共1种2件");

        row("Green tea").findViewById(R.id.goods_delete).performClick();
        // Running the looper lets the confirm dialog show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle(); // the confirm dialog is laid out before it is tapped
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tb_confirm).performClick();
        Answers.runMainLooperUntil(() -> serverCart().size() == 1 && names().size() == 1);
        assertEquals(Arrays.asList("1041 x 2 -"), serverCart());
        assertEquals(Arrays.asList("Roasted peanuts"), names());
        // The only line left is unselected, so the totals are zero while the row still shows.
        waitForTotals("0.00", "共0种0件");
    }

    @Test
    public void deleteInEditModeWithNoRowMarkedKeepsTheCartThoughAllWasSelected() throws Exception {
        add("101", "1011", "1");
        openCart();
        // Select-all puts the cart into the all-selected state before edit mode is entered.
        tapSelectAll();
        assertTrue(home.findViewById(R.id.select).isSelected());
        home.findViewById(R.id.edit).performClick();
        // Entering edit mode clears the select box even though every line is selected.
        assertFalse(home.findViewById(R.id.select).isSelected());
        home.findViewById(R.id.addBtn).performClick();
        // One second of looper time lets any delayed work from the delete tap run before the
        // server's cart is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList("1011 x 1"), serverCart());
        home.findViewById(R.id.edit).performClick();
        // Leaving edit mode restores the box to the cart's real all-selected state.
        assertTrue(home.findViewById(R.id.select).isSelected());
    }

    @Test
    public void invalidGoodsAreClearedAndARemarkIsSaved() throws Exception {
        add("101", "1011", "1");
        add("104", "1041", "2");
        // Zero stock on goods 104's first option makes its line invalid. It is shown last as an
        // invalid row and left out of the totals, which become 12.50 for 1 kind and 1 item.
        backend.shop().find("goods", "goods_id", "104").getAsJsonArray("options").get(0).getAsJsonObject()
                .addProperty("stock", "0");
        openCart();
        assertEquals(Arrays.asList("Green tea", "Roasted peanuts"), names());
        assertNotNull(rows().getChildAt(rows().getChildCount() - 1).findViewById(R.id.invalid_goods_name));
        waitForTotals("12.50", "共1种1件");

        RecyclerView rv = rows();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View clear = rv.getChildAt(i).findViewById(R.id.invalid_goods_clear);
            // Only the invalid row has a clear button, so exactly that row is cleared.
            if (clear != null) {
                clear.performClick();
            }
        }
        Answers.runMainLooperUntil(() -> serverCart().size() == 1 && names().size() == 1);
        assertEquals(Arrays.asList("1011 x 1"), serverCart());
        assertEquals(Arrays.asList("Green tea"), names());

        row("Green tea").findViewById(R.id.goods_remark).performClick();
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.remark_edit) != null);
        // latestRemark skips any loading dialog shown after the remark dialog.
        Dialog remark = latestRemark();
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("leave at the back door");
        remark.findViewById(R.id.remark_ok).performClick();
        Answers.runMainLooperUntil(() -> !remark.isShowing());
        assertFalse(remark.isShowing());
        assertEquals("leave at the back door", backend.shop().data.getAsJsonObject("carts").getAsJsonObject("2001")
                .getAsJsonObject("remarks").get("1011").getAsString());

        // read back when the dialog opens again
        row("Green tea").findViewById(R.id.goods_remark).performClick();
        // Opening the remark again shows a new RemarkDialog. The wait is for the latest one to
        // differ from the old object before its field is read.
        Answers.runMainLooperUntil(() -> latestRemark() != remark);
        assertEquals("leave at the back door",
                ((EditText) latestRemark().findViewById(R.id.remark_edit)).getText().toString());
    }

    /** The remark dialog shown last (a loading dialog or the home page's pop-ups may be shown after it). */
    private static Dialog latestRemark() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns null when none is a
        // RemarkDialog.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof com.rs.dhb.view.RemarkDialog) {
                return shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void clearingACartOfOnlyInvalidGoodsLeavesTheEmptyCartThatGoesShopping() throws Exception {
        add("104", "1041", "2");
        // putaway "F" makes goods 104 invalid, so the cart holds only an invalid line.
        backend.shop().find("goods", "goods_id", "104").addProperty("putaway", "F");
        openCart();
        rows().getChildAt(0).findViewById(R.id.invalid_goods_clear).performClick();
        // After the clear, the list must shrink to a single child, the empty-cart row with its
        // go-shopping button.
        Answers.runMainLooperUntil(() -> rows().getChildCount() == 1
                && rows().getChildAt(0).findViewById(R.id.cart_no_goods_go) != null);
        assertTrue(serverCart().isEmpty());

        rows().getChildAt(0).findViewById(R.id.cart_no_goods_go).performClick();
        // The empty cart's button switches the home page to the category tab.
        Answers.runMainLooperUntil(() -> home.bar_categry.isSelected());
        assertTrue(home.bar_categry.isSelected());
    }

    @Test
    public void submittingNeedsASelectionThenPassesTheCheckAndOpensCheckout() throws Exception {
        add("101", "1011", "1");
        openCart();

        tapSelectAll(); // all selected
        // Each tap waits for its own version change, so the second tap toggles from all selected
        // to none rather than racing the first.
        tapSelectAll(); // none selected
        assertEquals(Arrays.asList("1011 x 1 -"), serverCart());
        waitForTotals("0.00", "共0种0件");
        home.findViewById(R.id.addBtn).performClick();
        // With nothing selected, the submit is refused on the spot with a toast and no page is
        // started. No server round trip is waited for.
        assertEquals("请勾选要购买的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        tapSelectAll();
        assertEquals(Arrays.asList("1011 x 1"), serverCart());
        waitForTotals("12.50", "共1种1件");
        home.findViewById(R.id.addBtn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        Answers.runMainLooperUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(home).getNextStartedActivity();
        assertEquals("com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity", checkout.getComponent().getClassName());
        assertNotNull(checkout.getSerializableExtra("checkItem"));
    }

    @Test
    public void aSelectedLineUnderTheMinimumOrderFailsTheCheckAndIsCountedInTheTips() throws Exception {
        add("102", "1021", "3"); // cola is sold from 6 up
        openCart();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tips_layout).getVisibility());
        // The tips count the one line below its minimum, and check_invalid passes that single line
        // to UnableCartGoodsActivity.
        assertEquals("有1种商品不满足下单条件，不能下单", text(R.id.invalid_goods_count));
        home.findViewById(R.id.check_invalid).performClick();
        Intent unable = shadowOf(home).getNextStartedActivity();
        assertEquals(UnableCartGoodsActivity.class.getName(), unable.getComponent().getClassName());
        assertEquals(1, ((List<?>) unable.getSerializableExtra("data")).size());

        home.findViewById(R.id.addBtn).performClick();
        // This time the submit goes to the server, so the failure toast is awaited, and no page is
        // started.
        Answers.runMainLooperUntil(() -> "提交失败，请检查商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交失败，请检查商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
