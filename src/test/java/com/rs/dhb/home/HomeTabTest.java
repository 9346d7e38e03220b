/*
 * Checks the home tab's page against a BackendServer started fresh for each test, with the
 * customer signed in during setUp. The activity is created only in each test, so a test can first
 * change the seed data through backend.shop(). openHome waits until the home fragment's private
 * goodsItems list, read by reflection, holds a real goods item. The tests cover what the page
 * loads and shows, adding goods from a card, signing out when the client settings are incomplete,
 * and the update dialog. Cart contents are read from the server through Answers.serverCart.
 */
package com.rs.dhb.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.homefragment.HomeCategoryAdapter;
import com.rs.dhb.base.adapter.homefragment.HomePromotionAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.home.activity.HomeFragment;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.view.DiscountsDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.UpdateDialog;
import com.rs.dhb.view.WebPushDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client home page in the home tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private BackendServer backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void openHome() throws InterruptedException {
        // Tests that change the seed data do so before calling this, because the page loads
        // everything once it is created.
        home = Robolectric.setupActivity(HomeActivity.class);
        Answers.runMainLooperUntil(() -> !goods().isEmpty());
    }

    private HomeFragment fragment() {
        // The home tab is found by its fragment tag "home_tab_0".
        return (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_0");
    }

    /** The topic goods the home page holds, padding items left out. */
    @SuppressWarnings("unchecked")
    private List<String> goods() {
        List<String> names = new ArrayList<>();
        // Returns empty before openHome runs or before the fragment is attached, so the list can
        // be polled while the page is still loading.
        if (home == null || fragment() == null) {
            return names;
        }
        for (GoodsItem item : (List<GoodsItem>) field("goodsItems")) {
            // Items without a goods_id are padding in the list and are not counted.
            if (item.getGoods_id() != null) {
                names.add(item.getGoods_name());
            }
        }
        return names;
    }

    private Object field(String name) {
        try {
            // getDeclaredField reaches the fragment's private fields. A missing name or a failed
            // access becomes an AssertionError, so the test fails at that point.
            Field f = HomeFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(fragment());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The laid-out goods card of a name. */
    private View card(String name) {
        RecyclerView rv = home.findViewById(R.id.rv_goods);
        // The 20000-pixel height keeps every card attached as a child after the manual layout.
        // Cards are matched by a name the card's text contains, not by exact text.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.name);
            if (tv != null && tv.getText().toString().contains(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** Copies of the seed's peanuts, on sale in topic 1 (Recommended). */
    private void addTopicGoods(int count) {
        JsonObject peanuts = backend.shop().find("goods", "goods_id", "104");
        for (int i = 1; i <= count; i++) {
            // Each copy is a deep copy of goods 104 with a new id (501 upward) and name, so it is
            // listed in the same topic while the seed record stays unchanged.
            JsonObject g = peanuts.deepCopy();
            g.addProperty("goods_id", String.valueOf(500 + i));
            g.addProperty("goods_name", "Peanuts " + i);
            backend.shop().list("goods").add(g);
        }
    }

    @Test
    public void homeShowsTheShopAndPagesTopicGoods() throws Exception {
        // 23 copies plus the three seed goods make the 26 topic goods counted below.
        addTopicGoods(23);
        JsonObject push = new JsonObject();
        push.addProperty("img", "");
        push.addProperty("link", "package");
        push.addProperty("item", "1");
        // This banner carries web_push "T" and is the second banner; the web-push dialog is
        // expected once because of it.
        push.addProperty("web_push", "T");
        backend.shop().list("banners").add(push);
        openHome();

        assertEquals("Stand-in Wholesale", home.nav_title.getText().toString());
        // two banners, with a copy of each end for the carousel's loop
        assertEquals(4, ((ViewPager) home.findViewById(R.id.fgm_goods_act)).getAdapter().getCount());
        // the customer's system notices
        assertEquals(3, ((ViewFlipper) home.findViewById(R.id.view_flipper_notice)).getChildCount());
        HomeCategoryAdapter categories = (HomeCategoryAdapter) ((RecyclerView) home.findViewById(R.id.rv_category)).getAdapter();
        assertEquals("Drinks", categories.getData().get(0).getCategory_name());
        assertEquals("Snacks", categories.getData().get(1).getCategory_name());
        HomePromotionAdapter promotions = (HomePromotionAdapter) ((RecyclerView) home.findViewById(R.id.rv_promotion)).getAdapter();
        assertEquals("Tea week", promotions.getData().get(0).get(0).getPromotion_name());
        assertEquals(View.VISIBLE, home.findViewById(R.id.combo_layout).getVisibility());
        // the coupon pop-up (the seed's coupon) and the web-push banner, once each
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DiscountsDialog).count());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WebPushDialog).count());

        // topic 1 holds green tea, cola, peanuts and the 23 copies: 20 now, the other 6 on loading more
        assertEquals(20, goods().size());
        assertEquals(Arrays.asList("Green tea", "Cola", "Roasted peanuts"), goods().subList(0, 3));
        // The bottom line stays hidden while more topic pages remain, and it shows once the last
        // page has loaded.
        assertEquals(View.GONE, home.findViewById(R.id.line_bottom).getVisibility());
        ((TwinklingRefreshLayout) home.findViewById(R.id.refreshLayout)).startLoadMore();
        Answers.runMainLooperUntil(() -> goods().size() == 26);
        assertEquals(26, goods().size());
        assertEquals("Peanuts 23", goods().get(25));
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_bottom).getVisibility());
    }

    @Test
    public void aTopicGoodsCardAddsToTheCartOrOpensItsSpecDialog() throws Exception {
        openHome();

        // Cola has two specs: its cart button opens the spec dialog with both
        card("Cola").findViewById(R.id.add_btn).performClick();
        // The dialog opens after a server answer, so the test waits for the dialog's type. It is
        // then dismissed so that the quantity dialog opened next becomes the latest dialog.
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        ShadowDialog.getLatestDialog().dismiss();

        // Green tea has one: a quantity typed into its card goes to the server's cart
        card("Green tea").findViewById(R.id.mpet_e).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input)).setText("3");
        input.findViewById(R.id.dialog_textViewID1).performClick();
        // The loop runs at most 100 times. Each round advances the looper by 100 ms and sleeps 20
        // ms of real time, so the server's thread can answer the cart request.
        for (int i = 0; i < 100 && serverCart().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("1011 x 3"), serverCart());
    }

    /** The server's cart lines of the signed-in customer as "price_id x quantity". */
    private List<String> serverCart() {
        return Answers.serverCart(backend);
    }

    @Test
    public void incompleteSettingsSignOutToSignIn() throws Exception {
        // With goods_set removed from client_settings, the settings count as incomplete and the
        // page signs out.
        backend.shop().data.getAsJsonObject("client_settings").remove("goods_set");
        // The channel code is saved before the activity runs, because it is cleared on sign-out
        // and is needed later to look up the server's session.
        String skey = AppUtils.channelCode;
        home = Robolectric.setupActivity(HomeActivity.class);
        Answers.runMainLooperUntil(() -> home.isFinishing());

        // the other requests of the page may end on the closed session first (HomeActivity "login" = sign-in too)
        List<String> started = new ArrayList<>();
        // Every started activity is drained, so the sign-in page is found even when other
        // activities were started before it.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // The list of class names is the failure message, so a failure shows what was started
        // instead.
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
        assertNull(AppUtils.channelCode);
        // the server ended the session too
        assertNull(backend.shop().session(skey));
    }

    @Test
    public void anUpdateIsOfferedOnlyForANewerVersion() throws Exception {
        openHome();
        // Waiting for updateData means the version check has been answered before the test asserts
        // that no dialog appeared.
        Answers.runMainLooperUntil(() -> field("updateData") != null);
        // the server's newest version is the installed one (versionCode 1501)
        assertNull(updateDialog());

        // A copy of the first version record gets a higher version_code, and the refresh makes the
        // page check versions again.
        JsonObject newer = backend.shop().list("app_versions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("version_code", "1502");
        newer.addProperty("version", "3.16.1502");
        backend.shop().list("app_versions").add(newer);
        ((TwinklingRefreshLayout) home.findViewById(R.id.refreshLayout)).startRefresh();
        Answers.runMainLooperUntil(() -> updateDialog() != null);
        assertEquals("3.16.1502", ((TextView) updateDialog().findViewById(R.id.update_version)).getText().toString());
    }

    @Test
    public void anUpdateWithoutNotesCanStillBeClosed() throws Exception {
        JsonObject newer = backend.shop().list("app_versions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("version_code", "1502");
        // The copy's update notes are emptied; the dialog must still close from its cancel button.
        newer.addProperty("update_content", "");
        backend.shop().list("app_versions").add(newer);
        openHome();
        Answers.runMainLooperUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.update_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private Dialog updateDialog() {
        // Returns the first shown UpdateDialog, or null when none has been shown.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().orElse(null);
    }
}
