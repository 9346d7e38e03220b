/*
 * Tests the search box and the search results page against a BackendServer started for each test,
 * with the customer signed in and the app's cart cache cleared in setUp. search() builds a results
 * activity with the keyword in the "search" extra and takes it through setup. names() reads the
 * results without laying out the list: it binds each item-type adapter position into a new view
 * holder and reads its name. This way rows outside any screen size are read too. The tests cover
 * paging 30 results a page, the price filter, a sort tapped while loading, an empty result with
 * hot searches, and a search by barcode.
 */
package com.rs.dhb.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.Answers;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.dhb.CartHelper;
import dhb.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search results against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        C.BaseUrl = backend.baseUrl();
        Answers.signIn(backend);
        CartHelper.clearCache(); // the app's copy of the cart belongs to the previous test's shop
    }

    @After
    public void tearDown() {
        LoadingDialog.dismiss();
        backend.stop();
    }

    private SearchResultActivity search(String keyword) {
        return Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("search", keyword)).setup().get();
    }

    /** The goods names of the results list's rows, top down (each row bound as the list binds it). */
    @SuppressWarnings("unchecked")
    static List<String> names(SearchResultActivity page) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = page.findViewById(R.id.gds_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Positions of other view types are skipped, so only goods rows are named.
            if (adapter.getItemViewType(i) == GoodsListSmImgAdapter.TYPE_ITEM) {
                // A new holder is created and bound for each position, so no recycled row keeps
                // the name of an earlier row.
                RecyclerView.ViewHolder row = adapter.createViewHolder(rv, GoodsListSmImgAdapter.TYPE_ITEM);
                adapter.bindViewHolder(row, i);
                out.add(((TextView) row.itemView.findViewById(R.id.name)).getText().toString().trim());
            }
        }
        return out;
    }

    @Test
    public void theSearchBoxsSearchKeySearchesTheKeyword() {
        SearchActivity box = Robolectric.setupActivity(SearchActivity.class);
        EditText field = box.findViewById(R.id.search_goods_sch);
        field.setText("tea");
        // The IME search action starts the results page and passes the typed keyword as the
        // "search" extra.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("tea", shadowOf(box).getNextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void aKeywordListsTheMatchingGoodsThirtyAPage() throws Exception {
        JsonArray goods = backend.shop().list("goods");
        // 34 copies named "Tea pack" plus Green tea make 35 matches for "tea": 30 on the first
        // page and 5 after loading more.
        for (int i = 1; i <= 34; i++) {
            JsonObject copy = goods.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("goods_id", String.valueOf(900 + i));
            copy.addProperty("goods_name", "Tea pack " + i);
            goods.add(copy);
        }
        SearchResultActivity page = search("tea");
        Answers.runMainLooperUntil(() -> names(page).size() == 30);
        assertEquals(30, names(page).size());
        assertEquals("Green tea", names(page).get(0));
        assertEquals("Tea pack 29", names(page).get(29));

        ((TwinklingRefreshLayout) page.findViewById(R.id.refreshLayout)).startLoadMore();
        Answers.runMainLooperUntil(() -> names(page).size() == 35);
        assertEquals("Tea pack 34", names(page).get(34));
        // each search is recorded with what it found (the hot searches are drawn from these)
        JsonElement last = backend.shop().list("search_records").get(backend.shop().list("search_records").size() - 1);
        assertEquals("tea", last.getAsJsonObject().get("search_content").getAsString());
        assertEquals("35", last.getAsJsonObject().get("count").getAsString());
    }

    @Test
    public void aFilterNarrowsTheResults() throws Exception {
        SearchResultActivity page = search("e"); // Green tea, Butter biscuits, Roasted peanuts
        Answers.runMainLooperUntil(() -> names(page).size() == 3);
        assertEquals(Arrays.asList("Green tea", "Butter biscuits", "Roasted peanuts"), names(page));

        page.findViewById(R.id.goods_order_c).performClick();
        Answers.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.screening_price1) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.screening_price1)).setText("6");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.screening_price2)).setText("10");
        ShadowDialog.getLatestDialog().findViewById(R.id.screening_confirm).performClick();
        Answers.runMainLooperUntil(() -> names(page).equals(Arrays.asList("Roasted peanuts")));
        assertEquals(Arrays.asList("Roasted peanuts"), names(page));
    }

    @Test
    public void aSortTappedWhileThePageLoadsListsTheGoodsInThatOrder() throws Exception {
        // Only create() is run, so the first page is still on its way when the sort is tapped.
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("search", "e")).create().get(); // its first page is on the way
        page.findViewById(R.id.price_sort).performClick();
        Answers.runMainLooperUntil(() -> names(page).size() == 3);
        // The result must follow the tapped sort, not the order of the unsorted first page above.
        assertEquals(Arrays.asList("Green tea", "Roasted peanuts", "Butter biscuits"), names(page));
    }

    @Test
    public void aSearchThatFindsNothingOffersTheHotSearches() throws Exception {
        SearchResultActivity page = search("caviar");
        View noData = page.findViewById(R.id.no_data);
        Answers.runMainLooperUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        TagFlowLayout hot = page.findViewById(R.id.search_result_flowlayout_hot);
        // With no match, two hot searches are offered, and the first is "tea".
        assertEquals(2, hot.getChildCount());
        assertEquals("tea", ((TextView) hot.getChildAt(0)).getText().toString());

        // The second hot search is tapped; its results contain only Cola.
        hot.getChildAt(1).performClick(); // a hot search searches again
        Answers.runMainLooperUntil(() -> names(page).equals(Arrays.asList("Cola")));
        assertEquals(Arrays.asList("Cola"), names(page));
    }

    @Test
    public void aTypedBarcodeFindsItsGoods() throws Exception {
        SearchResultActivity page = search("6900000001031");
        // The digit keyword finds only Butter biscuits, whose name does not contain it.
        Answers.runMainLooperUntil(() -> names(page).size() == 1);
        assertEquals(Arrays.asList("Butter biscuits"), names(page));
    }
}
