/*
 * Shows one scrolling list of goods, filtered by the extras and later by the screening dialog.
 * Each request goes through the presenter, which answers through the GoodsLoadCallback methods.
 * The page, pendingPage, loading and end fields together decide when a scroll to the bottom asks
 * for the next page. Page 1 replaces the list and later pages append to it. After each page
 * arrives, the promotions of just that page's goods are requested and attached to the matching
 * rows, and the adapter is refreshed.
 */
package com.rs.dhb.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListNoImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.detail.GoodsLoadCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.goods.presenter.GoodsListPresenter;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import data.dhb.CartHelper;

/**
 * The goods list page the code opens with a filter: "category_id", "brand", "tag_id" (goods type),
 * "full_gift_id" or "collaborator_id" (with a "title"), or none for all goods. It hosts GoodsListPresenter:
 * pages of STEP goods loaded as the list reaches its end, the screening dialog, the spec dialog for
 * multi-spec goods, quantities typed into the cart, and the goods' promotions.
 */
public class GoodsListActivity extends DHBActivity implements GoodsLoadCallback {

    /**
     * Page size sent with every request. A page shorter than this does not end the list by itself;
     * only is_end "T" or an empty page does.
     */
    static final int STEP = 20;

    private GoodsListPresenter presenter;
    private final List<GoodsItem> goodsItems = new ArrayList<>();
    private GoodsListNoImgAdapter adapter;
    private TextView emptyV;
    private String categoryId;
    private String brandId;
    private String goodsType;
    private String fullGiftId;
    private String collaboratorId;
    private String minPrice;
    private String maxPrice;
    private String topicId;
    /**
     * The last choice made in the screening dialog, handed back to the dialog so it opens on that
     * choice. It stays null until the first confirm.
     */
    private Map<String, String> filter;
    /**
     * The last page that actually arrived. It moves only in onGoodsLoaded, so a request that never
     * answers leaves it unchanged, and the next scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * The page most recently requested. onGoodsLoaded copies it into page, so the answer is taken
     * to belong to the latest request.
     */
    private int pendingPage = 1;
    /**
     * Set when the server reports the end or returns no goods. It stops the scroll listener from
     * requesting more pages.
     */
    private boolean end;
    /**
     * Keeps repeated scroll events from sending a second request while one is open. It is cleared
     * by onGoodsLoaded and by hideLoading.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("category_id");
        brandId = intent.getStringExtra("brand");
        goodsType = intent.getStringExtra("tag_id");
        fullGiftId = intent.getStringExtra("full_gift_id");
        collaboratorId = intent.getStringExtra("collaborator_id");
        String title = intent.getStringExtra("title");
        ((TextView) findViewById(R.id.goods_list_title)).setText(title != null ? title : getString(R.string.quanbushangpin_hm11));
        emptyV = findViewById(R.id.goods_list_empty);
        // presenter is assigned further down in onCreate; the lambda reads it only when clicked,
        // so it is set by then.
        findViewById(R.id.goods_list_screening).setOnClickListener(v -> presenter.loadScreeningData(this, null, null, categoryId));

        RecyclerView listV = findViewById(R.id.goods_list_rv);
        listV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsListNoImgAdapter(goodsItems);
        adapter.setBigImgListener(goodsListener);
        listV.setAdapter(adapter);
        listV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down. For
                // example, with page 1 shown and not ended, reaching the bottom calls loadPage(2).
                if (!end && !loading && !recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });

        presenter = new GoodsListPresenter(this);
        // Loads the cart's goods under this class's simple name before the first page is asked
        // for.
        CartHelper.loadCartShowList(this, getClass().getSimpleName());
        loadPage(1);
    }

    /** Asks for a page of the goods that match the extras and the screening filter. */
    void loadPage(int page) {
        // Stored before the request so that onGoodsLoaded knows which page the answer stands for.
        pendingPage = page;
        loading = true;
        // GoodsListPresenter.loadData hands its arguments on in GoodsListModel.loadData's order: (topic, search,
        // barcode, sort, goods type, min price, max price, brand, collaborator, category, pinyin, page, step,
        // full gift), with the topic given in the 15th place.
        presenter.loadData(page == 1, this, null, null, null, goodsType, minPrice, maxPrice, brandId, collaboratorId,
                categoryId, false, page, STEP, topicId, fullGiftId);
    }

    @Override
    public void onGoodsLoaded(GoodsResult.GoodsResult2 result) {
        LoadingDialog.dismiss();
        loading = false;
        // From here on, the next scroll asks for pendingPage + 1.
        page = pendingPage;
        // Page 1 also follows every screening confirm, so old results must go rather than have new
        // ones appended to them.
        if (page == 1) {
            goodsItems.clear();
        }
        // A missing list counts as empty, which ends paging below and may show the empty view.
        List<GoodsItem> list = result.getList() != null ? result.getList() : Collections.<GoodsItem>emptyList();
        goodsItems.addAll(list);
        // For example, 20 goods with is_end "F" keep paging; an empty page ends paging even
        // without "T".
        end = "T".equals(result.getIs_end()) || list.isEmpty();
        adapter.setHasMore(!end);
        adapter.notifyDataSetChanged();
        // Tests the whole list, not just this page, so a later empty page never hides goods
        // already shown.
        emptyV.setVisibility(goodsItems.isEmpty() ? View.VISIBLE : View.GONE);
        if (!list.isEmpty()) {
            // Joins only this page's ids, e.g. "12,15,18"; goods from earlier pages already carry
            // their promotions.
            StringBuilder ids = new StringBuilder();
            for (GoodsItem item : list) {
                ids.append(ids.length() > 0 ? "," : "").append(item.getGoods_id());
            }
            presenter.loadPromotion(this, ids.toString());
        }
    }

    @Override
    public void onOptionsLoaded(NOptionsResult.NOptionsData data) {
        LoadingDialog.dismiss();
        // Whatever the dialog reports, the rows are redrawn so their cart quantities match.
        new NewAdd2SPCDialog2(data, (type, object) -> adapter.notifyDataSetChanged(), this, R.style.Dialog_Fullscreen).show();
    }

    @Override
    public void onScreeningLoaded(ScreeningItemResult.ScreeningData data) {
        LoadingDialog.dismiss();
        ScreeningDialog dialog = new ScreeningDialog(this, R.style.Translucent_NoTitle, data, filter, screeningCallback);
        dialog.setWindowAnimation(R.style.dialog_anim);
        dialog.show();
    }

    @Override
    public void onPromotionsLoaded(Map<String, GoodsItem.GoodsPromotion> promotions) {
        LoadingDialog.dismiss();
        // Only goods whose id has a non-empty promotion list are changed; the others keep what
        // they had.
        for (GoodsItem item : goodsItems) {
            GoodsItem.GoodsPromotion promotion = promotions.get(item.getGoods_id());
            if (promotion != null && !CollectionUtils.isEmpty(promotion.getPromotion_list())) {
                item.setGoodsPromotion(promotion);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
    }

    @Override
    public void hideLoading() {
        // Clearing the flag here lets a failed page be asked for again by the next scroll.
        loading = false;
        LoadingDialog.dismiss();
    }

    /** The screening dialog's choice (code 300): price range, goods type, brand and collaborator ("0000" = any), topic ("" = any). */
    private final ResultCallback screeningCallback = new ResultCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void callBack(int type, Object data) {
            // Any other code or payload leaves the filter and the list untouched.
            if (type != 300 || !(data instanceof Map)) {
                return;
            }
            filter = (Map<String, String>) data;
            minPrice = filter.get("price1");
            maxPrice = filter.get("price2");
            goodsType = filter.get("id");
            // The dialog's NONE value becomes null, meaning no brand limit. Price, goods type and
            // topic are taken as the dialog gives them.
            brandId = ScreeningDialog.NONE.equals(filter.get("brand")) ? null : filter.get("brand");
            collaboratorId = ScreeningDialog.NONE.equals(filter.get("collaborator_id")) ? null : filter.get("collaborator_id");
            topicId = filter.get("topic_id");
            // A new filter always restarts at page 1, which clears the old rows.
            loadPage(1);
        }
    };

    /** The rows' actions: 100 spec dialog of a multi-spec goods, 200 a typed quantity for the cart, 300 detail. */
    private final GoodsListBigImgAdapter.OnBackListener goodsListener = new GoodsListBigImgAdapter.OnBackListener() {
        @Override
        public void onBack(int type, int position, Object data, View view) {
            if (type == 100) {
                // The row's data is sent on as text through String.valueOf.
                presenter.loadMultOptions(GoodsListActivity.this, String.valueOf(data));
            } else if (type == 200 && data instanceof CartRequest) {
                // The cart helper takes a list, so the one typed quantity is wrapped in a
                // single-element list.
                List<CartRequest> requests = new ArrayList<>();
                requests.add((CartRequest) data);
                CartHelper.addToCart(GoodsListActivity.this, requests);
            } else if (type == 300) {
                // position indexes goodsItems, the same list the adapter draws, so it matches the
                // tapped row.
                GoodsItem item = goodsItems.get(position);
                Intent detail = new Intent(GoodsListActivity.this, NewGoodsDetailActivity.class);
                detail.putExtra("goodsItemId", item.getGoods_id());
                detail.putExtra("isNoGoods", item.getIs_out_of_stock());
                AppUtils.startActivityWithSlideRight(detail, GoodsListActivity.this);
            }
        }
    };
}
