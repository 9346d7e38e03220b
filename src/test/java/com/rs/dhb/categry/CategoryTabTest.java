/*
 * Drives the home activity's category tab with Robolectric against a BackendServer started fresh
 * for each test. setUp signs in, builds the activity, switches to the tab and waits until its
 * group list exists and the goods list shows four rows. The helpers give the goods RecyclerView a
 * fixed size so its rows exist as children, then read row names or find a row by name. waitFor
 * pumps the main looper until those names match. The tests cover category switching, price sort,
 * brand filter and paging, then adding goods to the cart, and they check each cart line on the
 * server through Answers.serverCart.
 */
package com.rs.dhb.categry;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.categry.activity.CategoryFragment;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.Answers;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab's goods lists and adding goods to the cart from them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private BackendServer backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // The base URL is taken from the running server before any activity is built, so the home
        // activity's requests reach this test's server.
        C.BaseUrl = backend.baseUrl();
        // Signing in comes before setupActivity, so the activity starts with a session already in
        // place.
        Answers.signIn(backend);
        home = Robolectric.setupActivity(HomeActivity.class);
        home.bar_categry.performClick();
        // Four rows means the goods of both categories, Drinks then Snacks, as the first test
        // shows; the view check lets the condition run before the tab's views are inflated.
        Answers.runMainLooperUntil(() -> home.findViewById(R.id.grp_lv) != null && names().size() == 4);
    }

    @After
    public void tearDown() {
        LoadingDialog.dismiss(); // the helper keeps its dialog in a static; let it go with this test's activity
        backend.stop();
    }

    private RecyclerView goods() {
        RecyclerView rv = home.findViewById(R.id.gds_rv);
        // Robolectric gives no real layout pass, so the list is measured and laid out by hand. The
        // 8000-pixel height is tall enough that every row is attached as a child, not just the
        // rows that fit a screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    /** The goods names the list shows, top down. */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        // Returns an empty list while the tab's list or its adapter is missing, so setUp can poll
        // this before the tab has loaded.
        if (home.findViewById(R.id.gds_rv) == null || goods().getAdapter() == null) {
            return out;
        }
        RecyclerView rv = goods();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.name);
            // Children without a name view are skipped, so only goods rows are counted.
            if (name != null) {
                out.add(name.getText().toString().trim());
            }
        }
        return out;
    }

    private View row(String name) {
        RecyclerView rv = goods();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.name);
            // The match is exact after trimming; the error message lists the rows that were shown,
            // to help when a name is missing.
            if (tv != null && tv.getText().toString().trim().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    private void waitFor(List<String> expected) throws InterruptedException {
        Answers.runMainLooperUntil(() -> names().equals(expected));
        // The wait's result is not checked; this assertion is what fails, and its message shows
        // the list that was actually reached.
        assertEquals(expected, names());
    }

    /** The server's cart lines of the signed-in customer as "price_id x quantity". */
    private List<String> serverCart() {
        return Answers.serverCart(backend);
    }

    /** The spec dialog's rows, laid out. */
    private static ListView specRows(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.list_sub_v);
        // This lays out the spec dialog's ListView the same way as the goods list, so its spec
        // rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Types a number into the quantity dialog a tap on the input's number opens, and confirms. */
    private void typeQuantity(View input, String number) {
        // Tapping the number field opens a quantity dialog, which is then the latest dialog; the
        // confirm button is dialog_textViewID1.
        input.findViewById(R.id.mpet_e).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(number);
        dialog.findViewById(R.id.dialog_textViewID1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the input reports the number a moment later
    }

    @Test
    public void categoriesListTheirGoodsSortedFilteredAndPaged() throws Exception {
        ListView groups = home.findViewById(R.id.grp_lv);
        // The group list holds the two categories of the seed data.
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals("Drinks", ((CategoryResult.CategoryItem) groups.getAdapter().getItem(0)).category_name);
        assertEquals("Snacks", ((CategoryResult.CategoryItem) groups.getAdapter().getItem(1)).category_name);
        waitFor(Arrays.asList("Green tea", "Cola", "Butter biscuits", "Roasted peanuts"));

        // The row view comes straight from the adapter's getView and is not found on screen, so
        // the click works only if that view carries the row's click handling.
        groups.getAdapter().getView(1, null, groups).performClick();
        waitFor(Arrays.asList("Butter biscuits", "Roasted peanuts"));
        groups.getAdapter().getView(0, null, groups).performClick();
        waitFor(Arrays.asList("Green tea", "Cola"));

        home.findViewById(R.id.price_sort).performClick();
        // The paging below shows that ascending price puts Cola before Green tea. So the first tap
        // lists the drinks dearest first, and the second tap reverses the order.
        waitFor(Arrays.asList("Green tea", "Cola"));
        home.findViewById(R.id.price_sort).performClick();
        waitFor(Arrays.asList("Cola", "Green tea"));

        // the filter panel offers the brands of the category's goods; choosing one narrows the list
        home.findViewById(R.id.goods_order_c).performClick();
        // The filter panel is built after a server answer, so the test waits until the latest
        // dialog holds the brand group.
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.screening_brand) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        RadioGroup brands = panel.findViewById(R.id.screening_brand);
        // The group has three choices; the third is the brand "Sunny", and confirming it leaves
        // only Cola.
        assertEquals(3, brands.getChildCount());
        ((RadioButton) brands.getChildAt(2)).performClick();
        assertEquals("Sunny", ((RadioButton) brands.getChildAt(2)).getText().toString());
        panel.findViewById(R.id.screening_confirm).performClick();
        waitFor(Arrays.asList("Cola"));

        // pages of the same list, cheapest first
        Answers page1 = new Answers();
        Answers page2 = new Answers();
        Answers page3 = new Answers();
        android.support.v4.app.Fragment tab = null;
        // The category fragment is looked up among the activity's fragments and passed to loadData
        // as its host.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                tab = f;
            }
        }
        // These calls pass no category, so all four goods are candidates. The results show three
        // goods per page: page 1 holds three of them and page 2 the fourth.
        new CategoryModel().loadData(false, tab, null, null, "whole_price,asc", null, null, null, null, null, null, 1, 3, page1);
        new CategoryModel().loadData(false, tab, null, null, "whole_price,asc", null, null, null, null, null, null, 2, 3, page2);
        // With the added "3" and "10" arguments, only the two snacks remain, and they fit on one
        // page.
        new CategoryModel().loadData(false, tab, null, null, "whole_price,asc", null, "3", "10", null, null, null, 1, 3, page3);
        // The three responses may arrive in any order, so the test waits for all of them together.
        Answers.runMainLooperUntil(() -> page1.successes.size() + page2.successes.size() + page3.successes.size() == 3);
        // page() appends the is_end flag: "F" because a fourth goods item follows page 1, and "T"
        // on the pages that end the list.
        assertEquals(Arrays.asList("Cola", "Butter biscuits", "Roasted peanuts", "F"), page(page1));
        assertEquals(Arrays.asList("Green tea", "T"), page(page2));
        assertEquals(Arrays.asList("Butter biscuits", "Roasted peanuts", "T"), page(page3));
    }

    @Test
    public void aSortTappedWhileAPageLoadsListsTheGoodsInThatOrder() throws Exception {
        ListView groups = home.findViewById(R.id.grp_lv);
        groups.getAdapter().getView(1, null, groups).performClick(); // the snacks' first page is on the way
        // The sort is tapped before the snacks' first page has arrived. The list must end in price
        // order, dearest first (peanuts before biscuits), not in the order of the page that was
        // already on its way.
        home.findViewById(R.id.price_sort).performClick();
        Answers.runMainLooperUntil(() -> names().size() == 2);
        assertEquals(Arrays.asList("Roasted peanuts", "Butter biscuits"), names());
    }

    private static List<String> page(Answers answers) {
        // Only the first success of each callback is parsed, as a GoodsResult JSON body.
        GoodsResult.GoodsResult2 data = JsonUtils.fromJson(answers.successes.get(0).toString(), GoodsResult.class).getData();
        List<String> out = new ArrayList<>();
        data.getList().forEach(g -> out.add(g.getGoods_name()));
        out.add(data.getIs_end());
        return out;
    }

    @Test
    public void singleAndMultiSpecGoodsGoIntoTheServersCart() throws Exception {
        // one spec: the row's plus button asks for the minimum order
        row("Roasted peanuts").findViewById(R.id.input).findViewById(R.id.add).performClick();
        // The plus button sends the minimum order to the server; the resulting line is price 1041
        // with quantity 1.
        Answers.runMainLooperUntil(() -> serverCart().size() == 1);
        assertEquals(Arrays.asList("1041 x 1"), serverCart());

        // several specs: the row's cart button opens the spec dialog
        row("Cola").findViewById(R.id.add_btn).performClick();
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_sub_v) != null);
        Dialog specs = ShadowDialog.getLatestDialog();
        ListView list = specRows(specs);
        // Cola has two specs, so the dialog lists two rows.
        assertEquals(2, list.getChildCount());
        // the can's first plus jumps to Cola's minimum order of 6 (its order unit)
        list.getChildAt(0).findViewById(R.id.input).findViewById(R.id.add).performClick();
        // This gives the input time to report the jump to 6 before the next row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View bottle = specRows(specs).getChildAt(1);
        assertEquals("500 ml bottle", ((TextView) bottle.findViewById(R.id.options_name)).getText().toString());
        typeQuantity(bottle.findViewById(R.id.input), "12");
        // 6 cans at 2.00 and 12 bottles at 2.80
        assertEquals("45.6", ((TextView) specs.findViewById(R.id.price)).getText().toString());
        specs.findViewById(R.id.dialog_new_goods_add_confirm_btn).performClick();
        // Both new lines must reach the server and the dialog must close before the checks run.
        Answers.runMainLooperUntil(() -> serverCart().size() == 3 && !specs.isShowing());
        // The earlier peanuts line stays first, then the can at 6 and the bottle at 12.
        assertEquals(Arrays.asList("1041 x 1", "1021 x 6", "1022 x 12"), serverCart());
        // the host loaded the cart's goods list for the shown page: the added spec closes its dialog
        assertFalse(specs.isShowing());
        // No toast with this exact text appears during the add.
        assertFalse(ShadowToast.showedToast("购物车繁忙，稍后重试"));
    }

    @Test
    public void quantitiesUnderTheMinimumOrOverStockAreRefused() throws Exception {
        View peanuts = row("Roasted peanuts").findViewById(R.id.input);
        typeQuantity(peanuts, "121");
        // The refusal shows at once after the input's one-second idle, without a server wait, so
        // 121 is turned down on the device.
        assertEquals(home.getString(R.string.kucunbuzu_qn7), ShadowToast.getTextOfLatestToast());
        // 120 is accepted, so 120 is the largest quantity the seed data allows for the peanuts.
        typeQuantity(peanuts, "120");
        Answers.runMainLooperUntil(() -> serverCart().size() == 1);
        assertEquals(Arrays.asList("1041 x 120"), serverCart());

        // Cola is sold from 6 up
        row("Cola").findViewById(R.id.add_btn).performClick();
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_sub_v) != null);
        Dialog specs = ShadowDialog.getLatestDialog();
        View can = specRows(specs).getChildAt(0);
        typeQuantity(can.findViewById(R.id.input), "3");
        // 3 is below Cola's minimum of 6, so the qidingliang_nzs toast appears.
        assertEquals(home.getString(R.string.qidingliang_nzs), ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open and the server cart still holds only the peanuts
        // line.
        assertTrue(specs.isShowing());
        assertEquals(Arrays.asList("1041 x 120"), serverCart());
    }
}
