/*
 * Tests the salesperson's base-data sync from the backend into the local SugarRecord tables, and
 * the offline searches that read those tables. Each test signs in against a fresh backend and
 * starts a sync either through the preview dialog, choosing full or recent changes, or through the
 * progress dialog directly. It then changes the backend's data or makes a request fail, and
 * compares the local rows by their natural keys against the seeded goods, prices, clients and
 * addresses.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.utils.DbRxUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import data.dhb.CartHelper;
import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import dhb.backend.BackendServer;
import dhb.backend.SyncActions;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MBaseCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The salesperson's base-data sync into the local database, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // managerSystemInfo is static, so settings left by another test class would change what
        // gets synced here.
        MHomeActivity.managerSystemInfo = null; // settings another test loaded (order_app_putaway shows off-shelf goods)
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        activity = Robolectric.setupActivity(Activity.class);
        Answers.signInSalesperson(backend);
        PreferenceUtils.put(activity, "login_name", "sales01");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks a mode in the preview dialog (sd_btn = full, else recent changes), confirms and waits for the sync. */
    private void syncFromPreview(boolean full) throws InterruptedException {
        SyncPreviewrDialog preview = new SyncPreviewrDialog(activity, R.style.MyDialog);
        preview.show();
        if (full) {
            // Leaving sd_btn unclicked selects the recent-changes sync.
            preview.findViewById(R.id.sd_btn).performClick();
        }
        preview.findViewById(R.id.confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof SyncProgressDialog);
        ((SyncProgressDialog) progress).iconView.clearAnimation(); // its endless spin would hold the looper
        Answers.runMainLooperUntil(() -> !progress.isShowing());
        assertFalse("the sync finished every task", progress.isShowing());
    }

    /** The natural keys of a local table's rows. */
    private static <T> TreeSet<String> ids(Class<T> type) {
        TreeSet<String> ids = new TreeSet<>();
        for (T row : SugarRecord.listAll(type)) {
            ids.add(row instanceof BaseGoods ? ((BaseGoods) row).getGoods_id()
                    : row instanceof BaseGoodsPrice ? ((BaseGoodsPrice) row).getPrice_id()
                    : row instanceof BaseClient ? ((BaseClient) row).getBase_client_id()
                    : ((CommonAddress) row).getAddress_id());
        }
        return ids;
    }

    private static TreeSet<String> set(String... values) {
        return new TreeSet<>(java.util.Arrays.asList(values));
    }

    @Test
    public void fullSyncFillsTheLocalTablesWithTheSeededData() throws Exception {
        syncFromPreview(true);

        // Five goods, six price lines across them (goods 102 has two), two clients and three
        // addresses are seeded.
        assertEquals(set("101", "102", "103", "104", "105"), ids(BaseGoods.class));
        assertEquals(set("1011", "1021", "1022", "1031", "1041", "1051"), ids(BaseGoodsPrice.class));
        assertEquals(6, SugarRecord.count(BaseCategory.class));
        assertEquals(set("2001", "2002"), ids(BaseClient.class));
        assertEquals(set("1", "2", "3"), ids(CommonAddress.class));
        // Two of the three addresses belong to customer 2001.
        assertEquals(2, CartHelper.getAddressesByClient("2001").size());
        assertEquals("Sunrise Mart", CartHelper.findClientById("2002").getClient_name());
        // the next "recent changes" sync asks from the server's time of this one
        assertTrue(PreferenceUtils.getString(activity, "synBaseGoodsPrice").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void recentChangesSyncUpdatesAPriceAndRemovesADeletedCustomer() throws Exception {
        syncFromPreview(true);
        JsonObject price = backend.shop().find("goods", "goods_id", "101").getAsJsonArray("options").get(0).getAsJsonObject();
        price.addProperty("whole_price", "11.00");
        backend.shop().touch(price);
        backend.shop().delete("clients", "client_id", "2002");

        syncFromPreview(false);
        // The removal of the deleted client can land after the dialog closes, so the test waits
        // for it.
        Answers.runMainLooperUntil(() -> SugarRecord.count(BaseClient.class) == 1);

        List<BaseGoodsPrice> rows = SugarRecord.find(BaseGoodsPrice.class, "price_id = ?", "1011");
        assertEquals(1, rows.size());
        assertEquals("11.00", rows.get(0).getWhole_price());
        // Only the changed row is updated: the counts of the other tables stay as the full sync
        // left them.
        assertEquals(6, SugarRecord.count(BaseGoodsPrice.class));
        assertEquals(set("2001"), ids(BaseClient.class));
        assertEquals(5, SugarRecord.count(BaseGoods.class));
        assertEquals(3, SugarRecord.count(CommonAddress.class));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndTheSyncStillCompletes() throws Exception {
        // Makes the next request of the synBaseGoodsPrice task fail once.
        SyncActions.failNext(backend.shop(), "synBaseGoodsPrice", 1);
        SyncProgressDialog progress = new SyncProgressDialog(activity, R.style.MyDialog, null, "sync", null);
        progress.pageSize = 2; // 6 price lines come in 3 pages
        progress.show();
        progress.iconView.clearAnimation();
        Answers.runMainLooperUntil(() -> !progress.isShowing());

        assertFalse(progress.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("synBaseGoodsPrice"));
        // pricePage names the next page to ask for, so 4 means pages 1 to 3 were all saved despite
        // the failure.
        assertEquals(4, progress.pricePage); // pages 1 (after its retry), 2 and 3 were saved
        assertEquals(set("1011", "1021", "1022", "1031", "1041", "1051"), ids(BaseGoodsPrice.class));
        assertEquals(set("101", "102", "103", "104", "105"), ids(BaseGoods.class));
    }

    @Test
    public void offlineSearchFindsSyncedGoodsByKeywordAndByBarcode() throws Exception {
        syncFromPreview(true);

        List<MBaseCache> found = new ArrayList<>();
        // Results arrive as a Handler message; what == 1 carries the MBaseCache with the matching
        // goods and their price lines.
        DbRxUtils.sendGoodsCache("1002", "2001", null, "tea", null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    found.add((MBaseCache) msg.obj);
                }
            }
        });
        Answers.runMainLooperUntil(() -> !found.isEmpty());
        // "Oolong tea" is off the shelf, so only the green tea and its price line are found
        assertEquals(1, found.get(0).mGoodses.size());
        assertEquals("101", found.get(0).mGoodses.get(0).getGoods_id());
        assertEquals("1011", found.get(0).mGoodsPrices.get(0).getPrice_id());

        // A goods barcode finds that goods directly.
        assertEquals("104", CartHelper.queryGoodsByKeyword(null, null, "6900000001040", null, "10").get(0).getGoods_id());
        // a unit barcode of a price line finds its goods
        List<BaseGoods> byOptionBarcode = CartHelper.queryGoodsByKeyword(null, null, "6900000001022", null, "10");
        assertEquals(1, byOptionBarcode.size());
        assertEquals("102", byOptionBarcode.get(0).getGoods_id());
    }
}
