/*
 * Drives a category browsing page and the paged goods list under it, with CategoryPresenter doing
 * the loading and calling back into the CategoryView methods here. onCreateView asks the presenter
 * for categories, and the answer arrives in showFirstCategories, showSecondLevel or showLevel5,
 * each of which adds its own layout to rootLayout. Goods loading runs as a cycle: loadGoodsPage
 * raises pageIndex, sets isLoading and calls presenter.loadGoods. The answer comes back through
 * onGoodsLoaded, showNoData or finishRefresh, and each of these clears isLoading. goodsList is
 * owned here and handed to the goods adapter, so every change to it has to be followed by a notify
 * on that adapter.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.BaseLevelAdapter;
import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.base.adapter.Category3Level2Adapter;
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.base.adapter.CategoryGroupAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.categry.view.CategoryView;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;
import com.rs.dhb.categry.presenter.CategoryPresenter;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.GroupListView;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.anim.AnimationUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves two roles: it is the level-selection listener for the three-level category adapters, and
 * it is the view that CategoryPresenter reports to.
 */
public class CategoryFragment extends DHBFragment implements BaseLevelAdapter.LevelSelectListener, CategoryView {

    /**
     * Bound by ButterKnife in onCreateView. Each category layout, once built, is added to it as a
     * child.
     */
    @BindView(R.id.root) FrameLayout rootLayout;

    /**
     * Used as the page name for both MobclickAgent.onPageStart and onPageEnd, so the two calls
     * match.
     */
    public static final String pageTag = "CategoryFragment";
    /**
     * Created only when page 1 arrives in onGoodsLoaded. It wraps goodsList itself, so changes to
     * that list must be followed by a notify on this adapter.
     */
    private GoodsListSmImgAdapter goodsAdapter;
    /**
     * The children of the first-level category chosen last, looked up in
     * categoryData.second_category by its category_id. Level-2 taps index into this list.
     */
    private List<CategoryResult.CategoryItem> secondCategories;
    private List<CategoryResult.CategoryItem> firstCategories;
    private Category3Level1Adapter level1Adapter;
    private Category3Level2Adapter level2Adapter;
    private RecyclerView level5Recycler;
    /**
     * Holds every page loaded so far, in order. resetPaging clears it, and onGoodsLoaded appends
     * each new page.
     */
    private List<GoodsItem> goodsList;

    /**
     * Set by bigImgListener before options, cart or detail actions, so that showPanel and bindData
     * can find the item again through findGoodsIndex.
     */
    private String selectedGoodsId; // 选中列表中的商品id
    /**
     * The sort strings take the form "field,direction". setItemChecked copies one of them into
     * sortType, and each goods request sends it.
     */
    private String comprehensiveSort = "order_num,desc"; // 综合排序
    private String salesSort = "sale_num,desc"; // 销量排序
    private String priceDescSort = "whole_price,desc";
    private String priceAscSort = "whole_price,asc";

    private CategoryPresenter presenter;
    private CategoryResult.CategoryData categoryData;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private TextView seeAllView;
    private RecyclerView goodsRecycler;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout giftLayout;
    private TextView giftNameView;
    private TextView giftTipView;

    private ImageView noDataView;

    private TextView orderView;
    private TextView priceSortView;
    private TextView saleNumView;
    private TextView comprehensiveView;
    /**
     * The map delivered by filterCallback code 300, read with the keys price1, price2, id, brand
     * and collaborator_id. A brand or collaborator value of "0000" is treated as no selection.
     */
    private Map<String, String> filterParams;
    /**
     * These five fields are not kept between loads: loadGoodsPage recomputes them from
     * filterParams on every call.
     */
    private String collaboratorId = null;

    private String categoryId = null;
    private String minPrice = null;
    private String maxPrice = null;
    private String brandId = null;
    private String sortType = null;
    /**
     * Set when a category is tapped in the group list. It goes with every goods request and is
     * passed to loadScreening.
     */
    private String selectedCategoryId = null;
    /**
     * The number of the page requested last. 0 means nothing has been requested since the last
     * reset. loadGoodsPage raises it before each request, so a fresh load asks for page 1, and
     * finishRefresh lowers it again when a request fails.
     */
    private int pageIndex = 0;
    private int pageSize = 30;
    /**
     * True while a goods request is in flight. See loadGoodsPage for every place that clears it.
     */
    private boolean isLoading = false;
    /** A fresh load (after resetPaging) asked for while a page was loading: it is sent when that page's answer arrives. */
    private boolean reloadPending = false;
    /**
     * Set from is_end == "T" in each goods answer. Once it is true and the list holds items,
     * loadGoodsPage stops requesting.
     */
    private boolean isLastPage = false;
    private View level3View;
    /**
     * Updated by onLevelChanged. While it is above 2, onGoodsLoaded throws goods answers away.
     */
    private int currentLevel = 1;
    /**
     * Only the first call to showSecondLevel fills the right column with the children of the first
     * category.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The real category layouts are added to rootLayout later, once
        // the presenter answers.
        View v = inflater.inflate(R.layout.fgm_category, null);
        ButterKnife.bind(this, v);
        // Paired with the unregister call in onDestroy, which lets onEventAddCart receive cart
        // events.
        EventBusUtils.register(this);
        goodsList = new ArrayList<>();

        presenter = new CategoryPresenter(this);
        // Starts the category request. The presenter later calls one of the show methods, and that
        // call builds the visible layout.
        presenter.loadCategories(this);

        return v;
    }

    /**
     * Shared by ScreeningDialog and NewAdd2SPCDialog2. Code 300 carries a new filter map: the
     * filter button is recoloured (the id 0 is ignored in filter mode) and the list reloads. Code
     * 9999 only redraws the current rows.
     */
    private ResultCallback filterCallback = new ResultCallback() {

        @Override
        public void callBack(int what, Object obj) {
            switch (what) {
                case 300:
                    filterParams = (Map<String, String>) obj;
                    presenter.setItemChecked(0, true);
                    presenter.dismissLoading();
                    loadGoodsPage(true);
                    break;
                case 9999:
                    if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clears the in-flight flag whenever the fragment is shown again, so that a request whose
        // answer never came cannot block later loads.
        if (!hidden) isLoading = false;
    }

    /**
     * 刷新商品列表
     */
    private void reloadGoods() {
        presenter.dismissLoading();
        loadGoodsPage(true);
    }

    /**
     * Must run only after showFirstCategories has looked up refreshLayout, the four sort views and
     * goodsRecycler, because all of them are used here.
     */
    private void initRefresh() {
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When the last page has already been reached, loadGoodsPage sends nothing. No
                // answer will then close the spinners, so they are closed here instead.
                loadGoodsPage(true);
                if (isLastPage) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });

        SortClickListener listener = new SortClickListener();
        orderView.setOnClickListener(listener);
        priceSortView.setOnClickListener(listener);
        saleNumView.setOnClickListener(listener);
        comprehensiveView.setOnClickListener(listener);

        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Writes the static isScrolling, which SortClickListener reads before it reloads.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });
    }

    /**
     * 可视区最后位置减15为30的整数倍时加载下一页
     */
    private void checkLoadMore() {
        // If the layout manager is not a DHBLinearLayoutManager, position stays -1. -1 - 15 = -16,
        // and -16 % 30 is not 0, so nothing is loaded.
        RecyclerView.LayoutManager layoutManager = goodsRecycler.getLayoutManager();
        int position = -1;
        if (layoutManager instanceof DHBLinearLayoutManager) {
            position = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        if (position == 0) return; // 没有数据

        // Rows 15, 45, 75 and so on start a load. For example, a last visible row of 45 gives 45 -
        // 15 = 30, and 30 % 30 == 0, so the next page is requested. This matches a pageSize of 30.
        position = position - 15;
        if (position % 30 != 0) return;

        // This runs on every scroll event, so the same row can fire again. The isLoading guard in
        // loadGoodsPage drops those repeats while a page is in flight.
        loadGoodsPage(false);
    }

    @Override
    public void onPause() {
        LoadingDialog.show(getContext(), "");
        LoadingDialog.dismiss();
        super.onPause();
        // Closes the analytics page that onResume opened under the same pageTag.
        MobclickAgent.onPageEnd(pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * One instance handles the three sort labels and the filter button.
     */
    private class SortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap made while the list is moving only stops the scroll. The user has to tap again
            // to change the sort.
            if (goodsRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                AnimationUtils.stopScroll(goodsRecycler);
                return;
            }

            switch (v.getId()) {
                case R.id.comprhsv:
                case R.id.price_sort:
                case R.id.sale_num:
                    if (!isScrolling) {
                        presenter.dismissLoading();
                        // Must come before loadGoodsPage, because setItemChecked sets the sortType
                        // that the request reads.
                        presenter.setItemChecked(v.getId(), false);
                        loadGoodsPage(true);
                    } else {
                        AnimationUtils.stopScroll(goodsRecycler);
                    }
                    break;
                case R.id.goods_order_c:
                    // The screening data comes back in onScreeningLoaded, which opens the filter
                    // dialog.
                    presenter.loadScreening(CategoryFragment.this, selectedCategoryId);
                    break;
            }
        }
    }

    /**
     * Static, so every instance of this fragment shares it. Only the goods list scroll listener
     * writes it.
     */
    public static boolean isScrolling;

    @Override
    public void onLevelChanged(int level) {
        // onGoodsLoaded reads this level to decide whether to drop goods answers.
        currentLevel = level;
        presenter.onLevelChanged(level);
    }

    @Override
    public void showGoods(GoodsResult.GoodsResult2 data) {
        presenter.showGoods(data);
    }

    @Override
    public void showFirstCategories(final CategoryResult.CategoryData data) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_category_layout, null);
        GroupListView groupListView = (GroupListView) view.findViewById(R.id.grp_lv);
        CategoryGroupAdapter categoryGroupAdapter = new CategoryGroupAdapter(data);
        categoryGroupAdapter.setItemClickListener(new ItemClickListener() {

            @Override public void valueChange(int key, Object value) {

            }

            @Override
            public void adapterViewClicked(int key, View view, Object selectedId) {
                if (goodsRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    AnimationUtils.stopScroll(goodsRecycler);
                    return;
                }

                // The tapped view's tag holds its index into data.first_category, which picks the
                // gift banner. selectedId is the category id sent with goods requests.
                showGiftBanner(data.first_category.get((Integer) view.getTag()));
                // The list stays hidden until the new page 1 arrives. onGoodsLoaded makes it
                // visible again.
                goodsRecycler.setVisibility(View.INVISIBLE);
                // Changing the category drops any active filter, so loadGoodsPage sends null for
                // every filter value.
                filterParams = null;
                selectedCategoryId = String.valueOf(selectedId);
                presenter.dismissLoading();
                presenter.setItemChecked(R.id.comprhsv, false);
                loadGoodsPage(true);
            }
        });
        groupListView.setAdapter(categoryGroupAdapter);

        goodsRecycler = (RecyclerView) view.findViewById(R.id.gds_rv);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        giftLayout = (RelativeLayout) view.findViewById(R.id.rl_buy_gift);
        giftNameView = (TextView) view.findViewById(R.id.tv_buy_gift_name);
        giftTipView = (TextView) view.findViewById(R.id.tv_buy_gift_tip);
        noDataView = (ImageView) view.findViewById(R.id.no_data);
        orderView = (TextView) view.findViewById(R.id.goods_order_c);
        priceSortView = (TextView) view.findViewById(R.id.price_sort);
        saleNumView = (TextView) view.findViewById(R.id.sale_num);
        comprehensiveView = (TextView) view.findViewById(R.id.comprhsv);

        rootLayout.addView(view);

        initRefresh();

        // Sets sortType to the comprehensive order before the first load. Without this call the
        // first request would be sent with a null sortType.
        presenter.setItemChecked(R.id.comprhsv, false);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first pass, so only one
                                // initial page request is made.
                                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                loadGoodsPage(true);
                            }
                        });
    }

    /**
     * 加载商品
     * @param isNotify 是否刷新
     */
    private void loadGoodsPage(boolean isNotify) {
        // Only one page request may be in flight. The flag is cleared again by onGoodsLoaded,
        // showNoData, finishRefresh and by onHiddenChanged when the fragment is shown again. Any
        // new exit path in the load cycle has to clear it, or every later load request is silently
        // ignored.
        // A fresh load is kept instead: it replaces the answer in flight once that arrives.
        if (isLoading) {
            // Only a fresh load is remembered, that is, one made after resetPaging has set
            // pageIndex to 0. A next-page request made during a load is dropped. For example, if
            // the reset happens while page 3 is in flight, page 3's answer is thrown away and page
            // 1 is requested.
            reloadPending |= pageIndex == 0;
            return;
        }
        isLoading = true;
        // Stops only when the list is non-empty. An empty list with isLastPage still sends a
        // request.
        if (goodsList.size() != 0 && isLastPage) {
            isLoading = false;
            return;
        }
        // For a fresh load this goes 0 → 1. finishRefresh undoes the step if the request fails.
        pageIndex++;

        if (filterParams != null) { // 拼装过滤所需参数
            minPrice = filterParams.get("price1");
            maxPrice = filterParams.get("price2");
            categoryId = filterParams.get("id");

            // A brand of "0000" is sent as null, the same as no brand filter.
            if ("0000".equals(filterParams.get("brand"))) {
                brandId = null;
            } else {
                brandId = filterParams.get("brand");
            }

            if ("0000".equals(filterParams.get("collaborator_id"))) {
                collaboratorId = null;
            } else {
                collaboratorId = filterParams.get("collaborator_id");
            }

        } else {
            minPrice = null;
            maxPrice = null;
            categoryId = null;
            brandId = null;
            collaboratorId = null;
        }

        // The answer comes back through onGoodsLoaded, showNoData or finishRefresh.
        presenter.loadGoods(isNotify, this, sortType, categoryId, minPrice, maxPrice, brandId, collaboratorId, selectedCategoryId, pageIndex, pageSize);
    }

    @Override
    public void showSecondLevel(CategoryResult.CategoryData categoryData) {
        // With no data only a toast is shown, and no layout is added to rootLayout.
        if (categoryData==null){
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept so that onLevelSelected can look up second_category when a later selection is made.
        this.categoryData = categoryData; // 保存服务端响应结果到全局变量
        firstCategories = categoryData.first_category;

        level3View = View.inflate(getContext(), R.layout.fgm_category_level3, null);
        leftRecycler = (RecyclerView) level3View.findViewById(R.id.level3_rv_left);
        rightRecycler = (RecyclerView) level3View.findViewById(R.id.level3_rv_right);
        seeAllView = (TextView) level3View.findViewById(R.id.tv_see_all);
        // These gift views are assigned here and in showFirstCategories. showGiftBanner writes to
        // whichever set was assigned last.
        giftLayout = (RelativeLayout) level3View.findViewById(R.id.rl_buy_gift);
        giftNameView = (TextView) level3View.findViewById(R.id.tv_buy_gift_name);
        giftTipView = (TextView) level3View.findViewById(R.id.tv_buy_gift_tip);
        if (firstCategories != null) {
            level1Adapter = new Category3Level1Adapter(getContext(), categoryData.first_category);

            HorizontalDividerItemDecoration decoration =
                            new HorizontalDividerItemDecoration.Builder(getContext())
                            .color(Color.parseColor("#cccccc"))
                            .sizeResId(R.dimen.dimen_0_5_dip) // 分割线的高度
                            .build();

            leftRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(),
                            RecyclerView.VERTICAL, false));
            leftRecycler.addItemDecoration(decoration);
            leftRecycler.setAdapter(level1Adapter);
            level1Adapter.setOnLevelSelectListener(this);
            if (isFirstLoad) {
                // Fills the right column only on the first call. Later calls leave it as it was.
                if (firstCategories.get(0)!=null && categoryData.second_category!=null){
                    seeAllView.setText(getString(R.string.jinru_rkp) + firstCategories.get(0).category_name + "」");
                    // second_category is keyed by the category_id of the first-level category.
                    secondCategories = categoryData.second_category.get(firstCategories.get(0).category_id);
                    level2Adapter = new Category3Level2Adapter(getContext(), secondCategories, categoryData);
                    rightRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(),
                                    RecyclerView.VERTICAL, false));
                    rightRecycler.setAdapter(level2Adapter);
                    rightRecycler.setVisibility(View.VISIBLE);
                    level2Adapter.setOnLevelSelectListener(this);
                }else {
                    rightRecycler.setVisibility(View.INVISIBLE);
                }
                isFirstLoad = false;
            }
        }
        rootLayout.addView(level3View);
    }

    @Override
    public void showLevel5(CategoryResult.CategoryData categoryData) {
        if (categoryData==null){
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        View view = View.inflate(getContext(), R.layout.fgm_category5, null);
        level5Recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        DHBLinearLayoutManager layoutManager = new DHBLinearLayoutManager(getContext(),
                        RecyclerView.VERTICAL, false);
        level5Recycler.setLayoutManager(layoutManager);
        // These animation durations are in milliseconds: 100 for add, remove and change, and 200
        // for move.
        level5Recycler.getItemAnimator().setAddDuration(100);
        level5Recycler.getItemAnimator().setRemoveDuration(100);
        level5Recycler.getItemAnimator().setMoveDuration(200);
        level5Recycler.getItemAnimator().setChangeDuration(100);
        Category5Adapter adapter = new Category5Adapter(getContext(), categoryData);
        adapter.setCategory5Listener(new Category5Adapter.Category5Listener() {
            @Override
            public void onCategory5Selected(String first_category_id, String first_category_name,
                            String second_category_id, String second_category_name) {
                presenter.openGoodsList(getActivity(), first_category_id, first_category_name);
            }
        });
        level5Recycler.setAdapter(adapter);
        // The cast picks the buildItems overload that takes an ItemData. The items it returns are
        // inserted starting at position 0.
        List treeBeanList = adapter.buildItems((ItemData) null);
        Log.e("", "" + treeBeanList.toString());
        adapter.addItems(treeBeanList, 0);
        rootLayout.addView(view);
    }

    @Override
    public void onLevelSelected(View subView, int itemPosition, int level) {
        switch (level) {
            case 1:
                final CategoryResult.CategoryItem item_category = firstCategories.get(itemPosition);
                final String item_category_name = item_category.category_name;
                seeAllView.setText(getString(R.string.jinru_rkp) + item_category_name + "」");
                level1Adapter.setSelectedPosition(itemPosition);
                level1Adapter.notifyDataSetChanged();

                // When there is no second_category map at all, the right column is hidden.
                if (item_category != null && categoryData.second_category != null) {
                    secondCategories = categoryData.second_category.get(item_category.category_id);
                    level2Adapter = new Category3Level2Adapter(getActivity(), secondCategories,
                                    categoryData);
                    rightRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(),
                                    RecyclerView.VERTICAL, false));
                    rightRecycler.setAdapter(level2Adapter);
                    rightRecycler.setVisibility(View.VISIBLE);
                    level2Adapter.setOnLevelSelectListener(this);
                    // The click listener is replaced on every selection, and each one captures the
                    // category selected at that moment.
                    seeAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = item_category.category_id;
                            String name = item_category_name;
                            presenter.openGoodsList(getActivity(), id, name);
                        }
                    });
                    showGiftBanner(item_category);
                } else {
                    rightRecycler.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                // itemPosition indexes secondCategories from the last level-1 selection, or from
                // the first category after the initial load.
                presenter.openGoodsList(getActivity(), secondCategories.get(itemPosition).category_id,
                        secondCategories.get(itemPosition).category_name);
                break;
        }
    }

    @Override
    public void dismissLoading() {
        // refreshLayout exists only after showFirstCategories has run, so this is a no-op on the
        // other layouts.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        // On an empty first page, onGoodsLoaded returns through here, and this is the place where
        // the in-flight flag is cleared.
        isLoading = false;
    }

    @Override
    public void onGoodsLoaded(GoodsResult.GoodsResult2 data) {
        // The checks run in order: the level, then a pending fresh load, then an empty first page.
        // Only after all three is the page appended.
        if (currentLevel > 2) {
            isLoading = false;
            return;
        }
        if (reloadPending) {
            reloadPending = false;
            isLoading = false;
            // The stale answer is discarded. pageIndex is already 0 after resetPaging, so this
            // asks for page 1.
            loadGoodsPage(true);
            return;
        }
        if (refreshLayout!=null){
            // Turned back on with every answer, because the layout check below turns it off
            // whenever the list fits on screen.
            refreshLayout.setEnableLoadmore(true);
        }
        // An empty later page (pageIndex > 1) falls through. It adds nothing, clears isLoading and
        // records is_end.
        if (CollectionUtils.isEmpty(data.getList()) && pageIndex == 1) {
            showNoData();
            goodsRecycler.setAdapter(null);
            return;
        }

        if (noDataView != null) noDataView.setVisibility(View.GONE);

        isLoading = false;

        if (goodsRecycler == null) return;

        isLastPage = "T".equals(data.getIs_end());

        int oldSize = goodsList.size();
        goodsList.addAll(presenter.getGoods(data.getList()));

        // Asks for promotions for the whole list, not just the new page. The results arrive in
        // onPromotionsLoaded.
        presenter.loadPromotion(this, goodsList);

        // Page 1 gets a new layout manager and a new adapter. Later pages only announce the added
        // range. For example, with oldSize 30 and 30 new items, the notify covers positions 30 to
        // 59.
        if (pageIndex == 1) {
            goodsRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            goodsAdapter = new GoodsListSmImgAdapter(goodsList);
            goodsAdapter.setFooterShown(isLastPage);
            goodsAdapter.setOnBackListener(bigImgListener);
            goodsAdapter.setBackTopListener(smallImgListener);
            goodsAdapter.setDisplayType(1);
            goodsRecycler.setVisibility(View.VISIBLE);
            goodsRecycler.setAdapter(goodsAdapter);
        } else if (goodsAdapter != null) {
            goodsAdapter.setFooterShown(isLastPage);
            goodsAdapter.notifyItemRangeInserted(oldSize, goodsList.size() - oldSize);
        }

        goodsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] locations = new int[2];
                                goodsRecycler.getLocationInWindow(locations);
                                if (goodsAdapter != null) {
                                    // This checks whether the list's bottom edge plus 150dip
                                    // reaches past the screen height. If it does, the back-to-top
                                    // footer is added once, at position goodsList.size(). If it
                                    // does not, the whole list fits on screen and load-more is
                                    // turned off.
                                    if ((locations[1] + goodsRecycler.getMeasuredHeight() + CommonUtils
                                                    .getDimenPixelSizeById(R.dimen.dimen_150_dip)) >
                                                    AppUtils.screenHeight) {
                                        if (!goodsAdapter.isBackTopEnabled()) {
                                            goodsAdapter.setBackTopEnabled(true);
                                            goodsAdapter.notifyItemInserted(goodsList.size());
                                        }
                                    } else {
                                        goodsAdapter.setBackTopEnabled(false);
                                        refreshLayout.setEnableLoadmore(false);
                                    }
                                }
                                // The listener is removed after one pass, so each answer measures
                                // the layout only once.
                                goodsRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
        dismissLoading();
    }

    @Override
    public void onOptionsLoaded(NOptionsResult.NOptionsData nOptionsData) {
        // The options dialog reports back through filterCallback.
        new NewAdd2SPCDialog2(nOptionsData, filterCallback, getActivity(), R.style.Dialog_Fullscreen).show();
    }

    /**
     * Scans the whole list, so if an id appears twice the last match wins. It returns {-1, null}
     * when there is no match. Element 0 is a boxed Integer.
     */
    private Object[] findGoodsIndex(String goodsId) {
        int position = -1;
        GoodsItem goodsItem = null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem item = goodsList.get(i);
            if (item.getGoods_id().equals(goodsId)) {
                position = i;
                goodsItem = item;
            }
        }
        return new Object[]{position, goodsItem};
    }

    @Override
    public void showPanel(View startView, String number) {
        // The fly-to-cart animation runs only when the requested number is greater than the item's
        // number. A non-numeric string counts as 0. For example, a goods number of "3" and a
        // request of "5" gives 3 >= 5, which is false, so the animation runs.
        int position = (int) findGoodsIndex(selectedGoodsId)[0];
        if (position == -1) return;
        GoodsItem goodsItem = goodsList.get(position);
        String goods_number = goodsItem.getNumber();
        double wholeNum = 0;
        if (StringUtil.isNumeric(goods_number)) wholeNum = Double.valueOf(goods_number);
        double numberDouble = 0;
        if (StringUtil.isNumeric(number)) numberDouble = Double.valueOf(number);
        if (wholeNum >= numberDouble) return;
        // The host activity must be a HomeActivity, because its cart bar and layout are the
        // animation's target.
        CartHelper.startAddAnimation(startView, ((HomeActivity) getActivity()).bar_cart,
                        ((HomeActivity) getActivity()).layout, getContext(),
                        new CartHelper.FinishListener() {
                            @Override
                            public void finish() {

                            }
                        });
    }

    @Override
    public void bindData(Object item, View view) {
        // The item is found through selectedGoodsId, which bigImgListener sets just before
        // presenter.bindData is called.
        GoodsItem goodsItem = (GoodsItem) findGoodsIndex(selectedGoodsId)[1];
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (item instanceof String) {
            intent.putExtra("name", (String) item);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setDrawingCacheEnabled(true);
            // The image's drawing cache is stored in the static AppUtils.logoBitmap before the
            // detail screen opens.
            AppUtils.logoBitmap = imageView.getDrawingCache();
        }
        intent.putExtra("goodsItemId", goodsItem.getGoods_id());
        intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
        // Request code 100. onActivityResult here only hands on to super.
        AppUtils.startFragmentForResultWithSlide(intent, this, 100);
    }

    @Override
    public void resetPaging() {
        // Once pageIndex is 0, the next loadGoodsPage asks for page 1. If a page is still in
        // flight, that request is deferred through reloadPending.
        pageIndex = 0;
        goodsList.clear();
        // the adapter holds goodsList: a layout pass before page 1 arrives must see it empty
        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
        isLastPage = false;
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
        // A failed goods page is asked for again on the next load.
        if (isLoading && pageIndex > 0) {
            pageIndex--;
        }
        isLoading = false;
        // A fresh load that was deferred while the failed request was in flight is sent now.
        if (reloadPending) {
            reloadPending = false;
            loadGoodsPage(true);
        }
    }

    @Override
    public void showGiftBanner(CategoryResult.CategoryItem items) {
        // A banner is shown only when full_gift_id is non-empty. Tapping it opens
        // GoodsListActivity filtered by that gift id.
        final String giftId = items.full_gift_id;
        if (!StringUtil.isNullOrEmpty(giftId)) {
            giftLayout.setVisibility(View.VISIBLE);
            giftNameView.setText(items.full_gift_name);
            giftTipView.setText(items.explanation);
            giftLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openGiftList(giftId);
                }

            });
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPromotionsLoaded(Map<String, GoodsItem.GoodsPromotion> data) {
        // The map is keyed by goods_id. Only promotions with a non-empty promotion_list are
        // attached, and other items keep what they already had.
        if (CollectionUtils.isEmpty(goodsList) || data == null) return;

        for (GoodsItem goodsItem : goodsList) {
            GoodsItem.GoodsPromotion goodsPromotion = data.get(goodsItem.getGoods_id());
            if (goodsPromotion != null
                    && !CollectionUtils.isEmpty(goodsPromotion.getPromotion_list())) {
                goodsItem.setGoodsPromotion(goodsPromotion);
            }
        }

        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
    }

    private void openGiftList(String giftId) {
        Intent intent = new Intent(getContext(), GoodsListActivity.class);
        intent.putExtra("full_gift_id", giftId);
        startActivity(intent);
    }

    @Override
    public void setItemChecked(int id, boolean isFilter) {
        // In filter mode, id is ignored. The filter button turns orange when any price, category,
        // brand or collaborator value is set, with "0000" counting as unset.
        if (isFilter) {
            if (filterParams != null
                            && (!StringUtil.isNullOrEmpty(filterParams.get("price1")) || 
                            !StringUtil.isNullOrEmpty(filterParams.get("price2")) || 
                            !StringUtil.isNullOrEmpty(filterParams.get("id"))
                    || (!StringUtil.isNullOrEmpty(filterParams.get("brand")) && !"0000".equals(filterParams.get("brand"))))
                    || (!StringUtil.isNullOrEmpty(filterParams.get("collaborator_id")) && !"0000".equals(filterParams.get("collaborator_id")))) {
                orderView.setTextColor(Color.parseColor("#ff6645"));
                Drawable drawableRight = getResources().getDrawable(R.drawable.filter_orange);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                orderView.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                orderView.setTextColor(Color.parseColor("#222222"));
                Drawable drawableRight = getResources().getDrawable(R.drawable.filter);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                orderView.setCompoundDrawables(null, null, drawableRight, null);
            }
        } else {
            // In sort mode, all three labels are reset first, then the chosen one is highlighted
            // and sortType is set.
            saleNumView.setTextColor(Color.parseColor("#222222"));
            priceSortView.setTextColor(Color.parseColor("#222222"));
            comprehensiveView.setTextColor(Color.parseColor("#222222"));
            Drawable drawableRight = getResources().getDrawable(R.drawable.filter_price_default);
            switch (id) {
                case R.id.comprhsv:
                    comprehensiveView.setTextColor(Color.parseColor("#ff6645"));
                    sortType = comprehensiveSort;
                    drawableRight = getResources().getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.price_sort:
                    priceSortView.setTextColor(Color.parseColor("#ff6645"));
                    // The price tag toggles on each tap: null → desc, desc → asc, asc → desc. The
                    // matching arrow goes on priceSortView, and the other sorts put the default
                    // icon there.
                    if (priceSortView.getTag() == null) {
                        priceSortView.setTag(priceDescSort);
                        drawableRight = getResources().getDrawable(R.drawable.filter_price_down);
                    } else {
                        if (priceSortView.getTag().toString().equals(priceDescSort)) {
                            priceSortView.setTag(priceAscSort);
                            drawableRight = getResources().getDrawable(R.drawable.filter_price_up);
                        } else {
                            priceSortView.setTag(priceDescSort);
                            drawableRight = getResources().getDrawable(R.drawable.filter_price_down);
                        }
                    }
                    sortType = priceSortView.getTag().toString();
                    break;
                case R.id.sale_num:
                    saleNumView.setTextColor(Color.parseColor("#ff6645"));
                    sortType = salesSort;
                    drawableRight = getResources().getDrawable(R.drawable.filter_price_default);
                    break;
            }
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                            drawableRight.getMinimumHeight());
            priceSortView.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    public void onScreeningLoaded(ScreeningItemResult.ScreeningData data) {
        // The dialog receives the current filterParams and reports back through filterCallback.
        ScreeningDialog screeningDialog =
                        new ScreeningDialog(getActivity(), R.style.Translucent_NoTitle, data,
                                        filterParams, filterCallback);
        screeningDialog.setWindowAnimation(R.style.dialog_anim);
        screeningDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCart(EventAddCartNew e) {
        // Only events whose pageName matches this class's simple name redraw the list. They are
        // delivered on the main thread.
        if (e.pageName.equals(CategoryFragment.class.getSimpleName())) {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles row actions from GoodsListSmImgAdapter. Action 100 loads options, action 200 with a
     * CartRequest adds to the cart and checks the animation, and any other action opens the detail
     * screen. A position past the end of the list only shows a toast.
     */
    private GoodsListBigImgAdapter.OnBackListener bigImgListener = new GoodsListBigImgAdapter.OnBackListener() {
        @Override
        public void onBack(int action, int position, Object obj, View v) {
            if (CollectionUtils.isEmpty(goodsList) || goodsList.size() <= position) {
                ToastUtils.showToast(getActivity(), getString(R.string.shangpinxin_fqk));
                return;
            }

            if (action == 100) {

                Logger.t("onBack").i(getString(R.string.dianjile_sdc) + position);
                selectedGoodsId = goodsList.get(position).getGoods_id();
                presenter.loadOptions(CategoryFragment.this, obj.toString());

            } else if (action == 200) {

                Logger.t("onBack").i(getString(R.string.dianjile_jq0) + position);
                if (obj instanceof CartRequest) {
                    selectedGoodsId = goodsList.get(position).getGoods_id();
                    List<CartRequest> data = new ArrayList<>();
                    CartRequest c = (CartRequest) obj;
                    data.add(c);
                    // Only the single request in obj is sent. Its quantity then decides in
                    // showPanel whether the cart animation runs.
                    CartHelper.addToCart(getActivity(), data);
                    presenter.showPanel(v, c.quantity);
                }
            } else {

                selectedGoodsId = goodsList.get(position).getGoods_id();
                presenter.bindData(obj, v);
            }
        }
    };

    private GoodsListSmImgAdapter.OnBackTopListener smallImgListener;

    {
        // Set in an instance initializer, so it already exists when onGoodsLoaded hands it to the
        // adapter.
        smallImgListener = new GoodsListSmImgAdapter.OnBackTopListener() {
            @Override
            public void onBackTop() {
                goodsRecycler.scrollToPosition(0);
            }
        };
    }
}
