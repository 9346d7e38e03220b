/*
 * Drives the goods detail activity for item 101 under Robolectric against a BackendServer that is
 * started for each test on a free port, with the app's base URL pointed at it and a customer
 * signed in. setUp walks the activity through its lifecycle one step at a time and keeps pumping
 * the main looper, recording the first RuntimeException that any step or callback throws, so each
 * test starts from a page whose server answer has been handled. The tests then read the rendered
 * name, tags and tier prices, toggle the favourite, and add the goods to the cart, checking the
 * effect in the backend's own shop data.
 */
package com.rs.dhb.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The goods detail page against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * Started fresh in every setUp and stopped in tearDown, so shop data changed by one test never
     * reaches another.
     */
    private BackendServer backend;
    private NewGoodsDetailActivity page;
    /** What the detail's rendering threw: the first commit's hidden colour ("" in Color.parseColor). */
    private RuntimeException renderFault;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then reports; C.BaseUrl must be
        // set before the activity sends any request.
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        // Signing in must come before the activity is built, because the detail request can go out
        // during create.
        Answers.signIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", "101");
        // Building rather than setting up the activity lets each lifecycle step run on its own, so
        // one step that throws doesn't stop the steps after it.
        ActivityController<NewGoodsDetailActivity> controller = Robolectric.buildActivity(NewGoodsDetailActivity.class, intent);
        page = controller.get();
        // the answer may come while the page is being set up; onResume renders again and throws again
        for (Runnable step : new Runnable[]{controller::create, controller::start, () -> controller.postCreate(null),
                controller::resume, controller::visible}) {
            try {
                step.run();
            } catch (RuntimeException e) {
                // Only the first fault is kept, so a later throw from a repeated render on resume
                // can't replace it.
                renderFault = renderFault == null ? e : renderFault;
            }
        }
        // The looper condition below never holds, so this loop ends only on a thrown exception or
        // once ten seconds of wall time have passed.
        long end = System.currentTimeMillis() + 10000;
        while (renderFault == null && System.currentTimeMillis() < end) {
            try {
                Answers.runMainLooperUntil(() -> false);
            } catch (RuntimeException e) {
                renderFault = e;
            }
        }
    }

    @After
    public void tearDown() {
        // Called before the server stops so that no loading spinner shown during this test carries
        // over into the next one.
        LoadingDialog.dismiss();
        backend.stop();
    }

    /**
     * Casts without checking, so the id must name a TextView in the page; a missing id gives null
     * and getText then throws NullPointerException.
     */
    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAGoodsShowsItsNameAndTierPricesAsTheServerPricesThem() {
        assertEquals("Green tea", text(R.id.gds_detail_name));
        assertEquals("250 g", text(R.id.gds_goods_model));
        assertEquals(page.getString(R.string.shangpinbian_t0c) + "G101", text(R.id.gds_detail_num));
        assertEquals("1bag" + page.getString(R.string.qiding_zli), text(R.id.min_num));
        android.view.ViewGroup tags = page.findViewById(R.id.tag_group); // goods_type "1,3": new, hot
        assertEquals(Arrays.asList(page.getString(R.string.xin_mwn), page.getString(R.string.re_hpx)),
                Arrays.asList(((TextView) tags.getChildAt(0)).getText().toString(), ((TextView) tags.getChildAt(1)).getText().toString()));
        // seeded tiers 12.50 from 1 and 12.00 from 10, under the running special promotion's 0.9
        assertEquals(View.VISIBLE, page.findViewById(R.id.single_layout).getVisibility());
        // Tier prices times the promotion's 0.9: 12.50 × 0.9 = 11.25 and 12.00 × 0.9 = 10.8, the
        // second losing its trailing zero in formatting while the old prices keep two decimals.
        assertEquals(Arrays.asList("1", "11.25", " /bag", "12.50"),
                Arrays.asList(text(R.id.m1_num), text(R.id.m1_priceV), text(R.id.m1_unitV), text(R.id.m1_oldPrice)));
        // the tier's price goes through CommonUtils.formatNumberText (NumberPrice.getPrice); the old price does not
        assertEquals(Arrays.asList("10", "10.8", "12.00"),
                Arrays.asList(text(R.id.m2_num), text(R.id.m2_priceV), text(R.id.m2_oldPrice)));
        // Only two tiers are seeded, so the third tier's layout is expected INVISIBLE, which keeps
        // its space, rather than GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.m3_price_layout).getVisibility());
        // the main price line stops at the hidden colour literal
        Throwable fault = renderFault;
        // The recorded exception may wrap the one that matters, so the cause chain is walked until
        // a StringIndexOutOfBoundsException turns up or the chain ends at null.
        while (fault != null && !(fault instanceof StringIndexOutOfBoundsException)) {
            fault = fault.getCause();
        }
        // The failure message is the recorded fault itself, so a failing run shows what was
        // actually thrown, or null if nothing was.
        assertTrue(String.valueOf(renderFault), fault != null);
        assertEquals("", text(R.id.gds_dtl_a_price));
    }

    @Test
    public void favouriteTogglesOnTheServerAndInTheButton() throws Exception {
        View love = page.findViewById(R.id.love);
        assertFalse(love.isSelected());
        // Each click sends a request, and the button's selected state flips only once its answer
        // is handled, hence the looper wait after every click.
        love.performClick();
        Answers.runMainLooperUntil(love::isSelected);
        // Follows are stored per client id, here 2001, as a JSON array of goods ids; toString
        // compares the exact JSON text.
        assertEquals("[\"101\"]", backend.shop().data.getAsJsonObject("follows").get("2001").toString());
        love.performClick();
        Answers.runMainLooperUntil(() -> !love.isSelected());
        assertFalse(love.isSelected());
        // The second click removes the id and leaves an empty array under the key rather than
        // removing the key.
        assertEquals("[]", backend.shop().data.getAsJsonObject("follows").get("2001").toString());
    }

    @Test
    public void addingFromTheDetailsDialogReachesTheServersCart() throws Exception {
        page.findViewById(R.id.addBtn).performClick();
        Dialog dialog = null;
        // Every shown dialog is scanned and the last SingleOptionAddDialog kept; if none opened,
        // dialog stays null and the next line throws NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof SingleOptionAddDialog ? shown : dialog;
        }
        ((NewMinusPlusEditView) dialog.findViewById(R.id.inputView)).setNum("5");
        dialog.findViewById(R.id.dialog_new_goods_add_confirm_btn).performClick();
        // The wait is on the server's cart rather than on the UI, since the add goes through a
        // request answered asynchronously.
        Answers.runMainLooperUntil(() -> serverCart().size() == 1);
        // the detail's promotion goes along, so the server prices the line at the special's discount
        assertEquals(Arrays.asList("1011 x 5 (promotion 1)"), serverCart());
        // A separate variable is needed because dialog is reassigned in the loop above, and a
        // lambda can only capture effectively final locals.
        Dialog added = dialog;
        Answers.runMainLooperUntil(() -> !added.isShowing());
        assertFalse("the dialog closes once the cart has the goods", added.isShowing());
    }

    /** The server's cart lines of the signed-in customer as "price_id x quantity (promotion id)". */
    private List<String> serverCart() {
        // Answers.serverCart builds the "price_id x quantity" part itself; this function only adds
        // the suffix, and a line without promotion_id would throw NullPointerException.
        return Answers.serverCart(backend, line -> " (promotion " + line.get("promotion_id").getAsString() + ")");
    }
}
