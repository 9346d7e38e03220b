/*
 * Runs the home screen shown inside HomeActivity. It implements HomeView and hands itself to a
 * HomePresenter, and the show* overrides fill the banner pager, notices, categories, brands, tags,
 * promotions, combos and a paged two-column goods grid with whatever the presenter returns.
 * Loading starts once, after the first global layout, with loadSystemSet. showAppConfig then
 * stores a copy of the config in DhbApplication.configData and may start loadHomeTop and
 * loadDiscounts. Goods pages arrive in showHomeBottom, which shares pageNum and topicId with the
 * pull-to-refresh layout and the two topic tab rows; reloadData resets both before starting over.
 * Taps on goods cards go through goodsItemClickListener, and EventBus cart events refresh the
 * grid.
 */
package com.rs.dhb.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rs.dhb.LoginInfoCallbackStub;
import com.rs.dhb.base.callback.FragmentSwitchListener;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.HomeComboAdapter;
import com.rs.dhb.base.adapter.homefragment.HomeBannerAdapter;
import com.rs.dhb.base.adapter.homefragment.HomeBrandAdapter;
import com.rs.dhb.base.adapter.homefragment.HomeCategoryAdapter;
import com.rs.dhb.base.adapter.homefragment.HomePromotionAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeMultiResult;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.home.presenter.HomePresenter;
import com.rs.dhb.home.view.HomeView;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.ADActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.activity.DetailMessageActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.ImUtils;
import com.rs.dhb.utils.OnItemClickListener;
import com.rs.dhb.view.CodeInputDialog;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.DiscountsDialog;
import com.rs.dhb.view.HomeScrollView;
import com.rs.dhb.view.MyLinePagerIndicator;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.UpdateDialog;
import com.rs.dhb.view.WebPushDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.rs.dhb.view.magicviewpager.AutoScrollViewPager;
import com.rs.dhb.view.other.GridItemDecoration2;
import com.rs.dhb.view.other.HomeBrandGridItemDecoration;
import com.rs.dhb.view.textview.mSimplePagerTitleView;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.file.FileUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBGridLayoutManager;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;
import data.dhb.db.PackageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a HomeActivity: onAttach and several methods cast the activity and read its
 * nav_title, searchLayout, bar_cart and layout fields, so any other host fails with a
 * ClassCastException.
 */
public class HomeFragment extends DHBFragment implements HomeView {

    /**
     * Page name reported to MobclickAgent in onResume and onPause, and compared with the pageName
     * of cart events in onAddCartEvent.
     */
    public static final String TAG = "HomeFragment";

    /**
     * In-page search box; updateTitleVisibility compares its screen position with the activity's
     * search bar.
     */
    @BindView(R.id.home_sch_sch)
    FrameLayout mSearchLayout;

    @BindView(R.id.home_sch_sch_hint)
    TextView mTvSearch;
    @BindView(R.id.notice_layout)
    LinearLayout noticeLayout;
    @BindView(R.id.view_flipper_notice)
    ViewFlipper mFlipperNotice;
    @BindView(R.id.combo_layout)
    RelativeLayout mComboLayout;
    @BindView(R.id.home_notice_more_tv)
    TextView mTvNoticeMore;
    @BindView(R.id.indicator_banner)
    MagicIndicator mBannerIndicator;

    /**
     * Inline topic tab row. mTabLayoutGoodsFloat holds the same tabs, and setupTopicTabs keeps the
     * two selections in step.
     */
    @BindView(R.id.tab_layout_goods)
    TabLayout mTabLayoutGoods;
    @BindView(R.id.tv_name_float)
    TextView mTvNameFloat;
    /**
     * Copy of the topic tabs inside mLlFloat, made visible by the scroll listener once the inline
     * row reaches the navigation title.
     */
    @BindView(R.id.tab_layout_goods_float)
    TabLayout mTabLayoutGoodsFloat;
    @BindView(R.id.rv_goods)
    RecyclerView mRvGoods;
    /**
     * Container of the inline tab row; its screen position decides whether mLlFloat is shown.
     */
    @BindView(R.id.ll_tab)
    LinearLayout mLlTab;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;

    /**
     * 品牌：标题
     */
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.rv_brand)
    RecyclerView mRvBrand;
    /**
     * 品牌：分割线
     */
    @BindView(R.id.line4)
    TextView mLine4;
    /**
     * 分类：标题
     */
    @BindView(R.id.tv_category_name)
    TextView mTvCategoryName;
    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;
    /**
     * 分类：分割线
     */
    @BindView(R.id.line2)
    TextView mLine2;
    /**
     * 标签：滚动视图
     */
    @BindView(R.id.h_scroll_view_filter)
    HorizontalScrollView mScrollFilter;
    /**
     * Back-to-top button; onViewClicked scrolls scrollView to 0,0.
     */
    @BindView(R.id.back_top)
    ImageView mIvBackTop;
    @BindView(R.id.line1)
    TextView mLine1;
    @BindView(R.id.line3)
    TextView mLine3;
    /**
     * Outer scroll view; its scroll callbacks drive both the title swap and the floating tab row.
     */
    @BindView(R.id.home_sv)
    HomeScrollView scrollView;

    @BindView(R.id.rv_promotion)
    RecyclerView mRvPromotion;

    @BindView(R.id.tv_tc_all)
    TextView mTcAllBtn;//套餐更多
    @BindView(R.id.rv_tc)
    RecyclerView mTcRv;


    @BindView(R.id.ll_float)
    LinearLayout mLlFloat;


    @BindView(R.id.line6)
    TextView mLine6;

    /**
     * Pull down runs reloadData; pull up asks the presenter for the next goods page of the current
     * topic.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Shown when the server reports the last goods page, hidden while more pages remain.
     */
    @BindView(R.id.line_bottom)
    LinearLayout mLineBottom;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * Banner pager; showBanners pads its pages at both ends so it can loop.
     */
    @BindView(R.id.fgm_goods_act)
    AutoScrollViewPager vpBanner;
    @BindView(R.id.tv_all)
    TextView mTvAll;//全部商品
    @BindView(R.id.tv_quick_buy)
    TextView mTvQuickBuy;//快速购货
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;



    /**
     * Backing list of goodsAdapter. The adapter is built once over this same list, so it is
     * changed in place (cleared on page 0, appended on later pages) and must not be replaced by a
     * new list.
     */
    private List<GoodsItem> goodsItems = new ArrayList<GoodsItem>() ;

    /**
     * Handles taps reported by the goods grid, with the tapped row index and a payload whose type
     * depends on the action code.
     */
    private GoodsListBigImgAdapter.OnBackListener goodsItemClickListener = new GoodsListBigImgAdapter.OnBackListener() {
        @Override
        public void onBack(int type, int position, Object data, final View view) {
            // Code 100 asks for the multi-option list of the goods named by data. Code 200 plays
            // the fly-to-cart animation from the tapped view to HomeActivity's cart bar and calls
            // addCartRequest only when the animation ends.
            if (type == 100) {
                // Every branch first records the tapped goods id in goodsId.
                goodsId = goodsItems.get(position).getGoods_id();
                // The payload's string form is passed to the presenter as the request argument;
                // showOptions later receives the result.
                homePresenter.loadMultiOptions(data.toString());//获取多规格列表
            }else if (type == 200) {
                /**
                 * 点击加号触发 播放动画后加入购物车
                 */
                goodsId = goodsItems.get(position).getGoods_id();

                //获得控件真实位置并播放动画，动画结束回调
                CartHelper.startAddAnimation(view, ((HomeActivity) getActivity()).bar_cart, ((HomeActivity) getActivity()).layout, getContext().getApplicationContext(), () -> addCartRequest(data));
            }else if (type == 400) {
                // Code 400 adds one entry to the cart from a configuration map and plays no
                // animation.
                goodsId = goodsItems.get(position).getGoods_id();
                // Unchecked cast: the payload must be a Map with String values, or buildCartParams
                // fails at run time.
                Map cvsConfig = (Map) data;
                List<Map<String, String>> cvsList = new ArrayList<>();
                Map<String, String> stringMap = buildCartParams(cvsConfig);
                cvsList.add(stringMap);
                // A list with a single entry is handed to CartHelper.noOpWithList together with
                // the activity.
                CartHelper.noOpWithList(getActivity(),cvsList);
            } else if (type == 300) {
                /**
                 * 点击详情触发 跳转到新版详情页
                 */
                goodsId = goodsItems.get(position).getGoods_id();
                // Code 300 opens the goods detail page for the tapped row.
                Intent intentDetail = new Intent(getActivity(), NewGoodsDetailActivity.class);
                // The name extra is added only when the payload is a String. Other payloads open
                // the page without it.
                if (data instanceof String) {
                    intentDetail.putExtra("name", (String) data);
                }
                // When the tapped view is an image, its drawing cache bitmap is put in the static
                // AppUtils.logoBitmap before the detail page starts.
                if (view instanceof ImageView) {
                    view.setDrawingCacheEnabled(true);
                    AppUtils.logoBitmap = view.getDrawingCache();
                }
                // The goods id and out-of-stock flag are read from goodsItems at the reported
                // position, so the position must match the list the adapter shows.
                GoodsItem item = goodsItems.get(position);
                intentDetail.putExtra("goodsItemId", item.getGoods_id());
                intentDetail.putExtra("isNoGoods", item.getIs_out_of_stock());
                // Starts for a result with request code 0. onActivityResult here reacts only to
                // code 291, so this page's result causes no action in this class.
                AppUtils.startFragmentForResultWithSlide(intentDetail, HomeFragment.this, 0);
            }
        }

        //构建购物车参数
        @NonNull
        private Map<String, String> buildCartParams(Map<String, String> cvsConfig) {
            // Renames the camel-case keys of the configuration map to the snake-case keys the cart
            // call uses. A missing source key yields a null value under the new key, since HashMap
            // accepts nulls.
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("price_id", cvsConfig.get("priceId"));
            stringMap.put("goods_id", cvsConfig.get("goodsId"));
            stringMap.put("number", cvsConfig.get("number"));
            stringMap.put("units", cvsConfig.get("units"));
            stringMap.put("options_id", cvsConfig.get("optionsId"));
            stringMap.put("offer_whole_price", cvsConfig.get("offer_whole_price"));
            stringMap.put("price", cvsConfig.get("price"));
            stringMap.put("cvsNumber", cvsConfig.get("cvsNumber"));
            stringMap.put("hasStgPrice", cvsConfig.get("hasStgPrice"));
            stringMap.put("stgPrice", cvsConfig.get("stgPrice"));
            return stringMap;
        }

        // Runs after the add-to-cart animation. Only a CartRequest payload is sent, wrapped in a
        // one-element list; any other payload is dropped without feedback.
        private void addCartRequest(Object data) {
            if (data instanceof CartRequest) {
                CartRequest cartRequest = (CartRequest) data;
                List<CartRequest> requests = new ArrayList<>();
                requests.add(cartRequest);
                CartHelper.addToCart(getActivity(), requests);
            }
        }
    };
    /**
     * Used only by resetList.
     */
    private FragmentSwitchListener presenter;
    /**
     * Set by onPause and consumed by the next onResume, so the grid redraws after any other screen
     * has covered this one.
     */
    private boolean pendingRefresh = false;

    /**
     * A fragment shown again with show() gets no onResume, so the grid is redrawn here instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyGoodsChanged();
        }
    }


    /**
     * Keeps the host as HomeActivity for the many calls that need it before or without
     * getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) activity;
    }

    /**
     * Last non-empty banner list received. A call to showRefreshedBanners with an empty or null
     * list keeps this value.
     */
    private List<HomeTopBean.HomeTopData.BannerBean> bannerList;

    /**
     * Created lazily in loadData. Load-more, tab selection and showHomeBottom all call it, so they
     * rely on loadData having run first.
     */
    private HomePresenter homePresenter;
    private HomeActivity homeActivity;
    private UpdateDialog updateDialog;
    private UpdateDHBResult.UpdateDHBData updateData;
    private GoodsListBigImgAdapter goodsAdapter;
    /**
     * Id of the goods row last tapped; cleared by clearGoodsId.
     */
    private String goodsId;
    /**
     * Title and search bar views owned by HomeActivity, taken in initView. updateTitleVisibility
     * shows exactly one of the two.
     */
    private View navTitleView;
    private View searchBarView;
    /**
     * Topic of the goods being paged. Null means the next showHomeBottom must rebuild both tab
     * rows.
     */
    private String topicId;
    private IMIconController imIconController;
    /**
     * Set by showEmptyState. The pushed-banner dialog in showRefreshedBanners appears only after
     * this is true.
     */
    private boolean pushEnabled;
    /**
     * Makes the pushed-banner dialog appear at most once for this fragment instance.
     */
    private boolean pushDialogShown;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fgm_home, null);
        ButterKnife.bind(this, view);
        imIconController = new IMIconController(getActivity());
        // Paired with the unregister in onDestroy. Cart events delivered in between refresh the
        // grid.
        EventBusUtils.register(this);
        initView();
        return view;
    }

    /**
     * Wires views that need no server data. Data loading waits for the first layout pass.
     */
    private void initView() {
        navTitleView = ((HomeActivity) getActivity()).nav_title;
        searchBarView = ((HomeActivity) getActivity()).searchLayout;
        initScrollListener();
        initRefreshLayout();

        //布局完成后加载数据
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on the first layout pass, when the host's views have been laid out and can be
            // measured.
            @Override
            public void onGlobalLayout() {
                //禁用刷新控件的嵌套滚动
                refreshLayout.setNestedScrollingEnabled(false);
                // Removed straight away so later layout passes do not reload the data.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // MeasureSpec value 0 means UNSPECIFIED with size 0, so the search bar gets a
                // measured size of its own.
                searchBarView.measure(0, 0);
                loadData();

                // With a null list showBanners sets nothing up; banners appear only when the
                // presenter supplies a list.
                showBanners(null);
            }
        });
        // Opens the full notice list, unless the user is a visitor, in which case the visitor
        // prompt is shown.
        mTvNoticeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(getContext());
                } else {
                    Intent intent = new Intent(getActivity(), DetailMessageActivity.class);
                    intent.putExtra("a", "custom");
                    intent.putExtra("title", getString(R.string.gonggao_xyg));
                    AppUtils.startActivityWithSlideRight(intent, getActivity());
                }
            }
        });



        // The combo list scrolls horizontally, with a drawable spacer between items; showComboList
        // supplies the adapter later.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.sapace_bg2));
        mTcRv.addItemDecoration(dividerItemDecoration);
        mTcRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * On each scroll, updates the title/search swap and shows the floating tab row when needed.
     */
    private void initScrollListener() {
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateTitleVisibility();

                //当滚动距离使分组tab即将接触导航栏时，需要切换为悬浮视图
                int[] pTabLocation = new int[2];
                int[] pTitleLocation = new int[2];
                mLlTab.getLocationOnScreen(pTabLocation);
                navTitleView.getLocationOnScreen(pTitleLocation);
                // Example: if the nav title's top is at y 100 and its measured height is 120, the
                // floating row appears once the inline tab row's top is at y 220 or above, and
                // hides again when the row scrolls below that.
                if (pTabLocation[1] <= pTitleLocation[1] + navTitleView.getMeasuredHeight()) {
                    mLlFloat.setVisibility(View.VISIBLE);
                } else {
                    mLlFloat.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Public so the host can call it. It does nothing until the bound view and both host views
     * exist.
     */
    public void updateTitleVisibility() {
        if (mSearchLayout == null || searchBarView == null || navTitleView == null) {
            return;
        }
        int[] location = new int[2];
        int[] location2 = new int[2];
        mSearchLayout.getLocationOnScreen(location);
        searchBarView.getLocationOnScreen(location2);

        // Example: with the activity search bar's top at y 80, the in-page search box at y 300
        // keeps the nav title visible. Once the box scrolls to y 80 or above, the title hides and
        // the activity's search bar takes its place.
        if (location[1] <= location2[1]) {
            navTitleView.setVisibility(View.GONE);
            searchBarView.setVisibility(View.VISIBLE);
        } else {
            navTitleView.setVisibility(View.VISIBLE);
            searchBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Load-more starts enabled; showHomeBottom turns it off when the server reports the last page.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The request asks for the page after the last one received; pageNum moves only
                // when that page arrives, so a failed page is asked for again.
                homePresenter.loadHomeBottomData(topicId, pageNum + 1);
            }
        });
    }

    /**
     * Reuses one presenter across reloads.
     */
    private void loadData() {
        if (homePresenter == null) {
            homePresenter = new HomePresenter(this);
        }
        // The only request made directly here. The other loads in this class start from view
        // callbacks (showAppConfig, applyAppConfig, showHomeBottom) or from user actions.
        homePresenter.loadSystemSet();
    }

    /**
     * Resets paging and topic and drops both tab rows' selection listeners, so the next bottom data rebuilds the tabs
     * and starts from page 0.
     */
    private void reloadData() {
        pageNum = 0;
        topicId = null;
        // Needed because setupTopicTabs adds a new listener every time it runs. Without clearing,
        // a tab change after a refresh would fire once for each earlier build.
        mTabLayoutGoods.clearOnTabSelectedListeners();
        mTabLayoutGoodsFloat.clearOnTabSelectedListeners();
        loadData();
    }

    /**
     * Page timing pairs with the end call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if (pendingRefresh) {
            notifyGoodsChanged();
            pendingRefresh = false;
        }
    }


    /**
     * Marks the grid for a redraw when the fragment resumes, since cart state may change elsewhere
     * meanwhile.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        pendingRefresh = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregisters here, not in onDestroyView, so cart events still reach the fragment while its
     * view is gone; onAddCartEvent then checks that the adapter exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Request code 291 opens the file DHBDownloadDialog saved, using its save path and file name.
     * No other code is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291) {
            FileUtils.openFile(DHBDownloadDialog.SAVE_PATH + DHBDownloadDialog.FILE_NAME, getActivity());
        }
    }

    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Redraws every visible goods cell; does nothing before the first goods page has built the
     * adapter.
     */
    private void notifyGoodsChanged() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    //根据商品id寻找item
    private Object[] findGoodsIndex(String id) {
        // Linear scan that returns {index, item}. When several rows share the id, the last one
        // wins. A null or empty id, or no match, gives {-1, null}.
        int index = -1;
        GoodsItem item = null;
        if (goodsItems != null && !StringUtil.isNullOrEmpty(id)) {
            for (int i = 0; i < goodsItems.size(); i++) {
                GoodsItem goodsItem = goodsItems.get(i);
                if (goodsItem.getGoods_id() != null && goodsItem.getGoods_id().equals(id)) {
                    index = i;
                    item = goodsItem;
                }
            }
        }
        return new Object[]{index, item};
    }

    /**
     * Lets the host forget the last tapped goods id.
     */
    public void clearGoodsId() {
        goodsId = null;
    }

    @OnClick({
            R.id.home_sch_sch,
            R.id.tv_promotion,
            R.id.tv_all,
            R.id.tv_discounts,
            R.id.tv_quick_buy,
            R.id.back_top,
            R.id.tv_tc_all})
    public void onViewClicked(View view) {
        // Until the config has arrived, every button here only shows a toast: a network message
        // when offline, otherwise a message that the system is still loading.
        if (DhbApplication.configData == null) {
            if (!HttpRequestUtils.isNetworkAvailable(homeActivity)) {
                ToastUtils.show(homeActivity,getString(R.string.wangluowei_ij7)) ;
            }else {
                ToastUtils.show(homeActivity,getString(R.string.xitongjia_ofe)) ;
            }

            return;
        }

        switch (view.getId()) {
            case R.id.home_sch_sch:
                openSearch();
                break;
            // The promotion list opens without the slide animation used elsewhere.
            case R.id.tv_promotion:
                Intent intentSale = new Intent(homeActivity, SaleListActivity.class);
                startActivity(intentSale);
                break;
            case R.id.tv_discounts:
                // Visitors get the visitor prompt instead of the discount page.
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(getContext());
                    return;
                }
                Intent intent = new Intent(getActivity(), DiscountActivity.class);
                // The action value 2 and the hide-right flag are read by DiscountActivity.
                intent.putExtra("DISCOUNT_ACTION", 2);
                intent.putExtra("DISCOUNT_HIDE_RIGHT", false);
                startActivity(intent);
                break;
            case R.id.tv_all:
                startActivity(new Intent(homeActivity, GoodsListActivity.class));
                break;
            case R.id.tv_quick_buy://快速购货
                Intent intent1 = new Intent(homeActivity, QuickBuyActivity.class);
                intent1.putExtra("type", 0);//0 快速购货
                startActivity(intent1);
                break;
            case R.id.back_top:
                // Scrolls the outer scroll view back to the top with animation.
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_tc_all:
                //套餐更多
                AppUtils.startActivityWithSlideRight(new Intent(getActivity(), ComboListActivity.class), getActivity());
                break;
        }
    }


    private void openSearch() {
        Intent intent = new Intent(homeActivity, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * The presenter's finish-refresh callback starts a complete reload: page 0, no topic, fresh
     * settings.
     */
    @Override
    public void finishRefresh() {
        reloadData();
    }

    /**
     * Used as the log-out path. It stops push, clears the stored filters, version and session key,
     * and forgets the channel code, then replaces the host with the login screen.
     */
    @Override
    public void dismissDialog() {
        PushManager.stop();
        // A null value clears each of these preference keys.
        PreferenceUtils.putString(getContext(), "budgetFilter", (String) null);
        PreferenceUtils.putString(getContext(), "order_screening", (String) null);
        PreferenceUtils.putString(getContext(), "paymentrecordFilter", (String) null);
        PreferenceUtils.putString(getContext(), "newversion", (String) null);
        PreferenceUtils.putString(getContext(), "p_skey", (String) null);
        AppUtils.channelCode = null;
        AppUtils.startActivityWithSlideRight(new Intent(getActivity(), LoginActivity.class), getActivity());
        // Finishing the host removes the home screen from the back stack, so Back from login does
        // not return here.
        getActivity().finish();
    }

    //显示促销分组
    @Override
    public void showPromotionGroups(List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotionList) {
        // Vertical scrolling is disabled so the outer scroll view does all scrolling; the list
        // lays out every group at full height.
        mRvPromotion.setLayoutManager(new DHBLinearLayoutManager(homeActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        HomePromotionAdapter promotionAdapter = new HomePromotionAdapter(promotionList,homeActivity);
        mRvPromotion.setAdapter(promotionAdapter);
    }

    //显示套餐分组
    @Override
    public void showComboList(List<HomeMidBean.PromotionBean.ComboListBean> comboList,ItemClickListener itemClickListener) {
        // isShown is false if the block or any ancestor is hidden. This reverses finishLoadMore,
        // which hides the same three views.
        if (!mComboLayout.isShown()) {
            mComboLayout.setVisibility(View.VISIBLE);
            mTcRv.setVisibility(View.VISIBLE);
            mLine6.setVisibility(View.VISIBLE);
        }

        // A new adapter is made on each call, so any earlier combo list and its click listener are
        // replaced.
        HomeComboAdapter adapter = new HomeComboAdapter(R.layout.item_combo_layout, comboList);
        adapter.setClickListener(itemClickListener);
        mTcRv.setAdapter(adapter);

    }

    /**
     * Hides the combo header, list and divider that showComboList reveals.
     */
    @Override
    public void finishLoadMore() {
        mComboLayout.setVisibility(View.GONE);
        mTcRv.setVisibility(View.GONE);
        mLine6.setVisibility(View.GONE);
    }

    //显示购物车套餐
    @Override
    public void showCartPackages(List<HomeBottomBean.HomeBottomData.CartPackage> cartPackages) {
        // Turns the server's cart packages into PackageItem rows for the current account, replaces
        // that account's stored rows in one transaction, and posts the total number of inner
        // packages.
        List<PackageItem> packageItems = new ArrayList<>();
        // An empty or null list returns before anything is deleted, so rows already stored stay as
        // they were.
        if (CollectionUtils.isEmpty(cartPackages)) {
            return;
        }
        int size = 0;
        for (HomeBottomBean.HomeBottomData.CartPackage cartPackage : cartPackages) {
            String comboId = cartPackage.getPackage_key();
            // One entry without a package key ends the whole method. No rows are deleted or saved,
            // and no count is posted.
            if (StringUtil.isNullOrEmpty(comboId)) {
                return;
            }
            PackageItem item = new PackageItem();
            item.setComboId(comboId);
            // Amounts, numbers and goods counts arrive as strings and are stored as doubles.
            item.setPackagePrice(NumberUtil.toDouble(cartPackage.getPackage_amount()));
            item.setPackageId(cartPackage.getPackage_id());
            item.setNumber(NumberUtil.toDouble(cartPackage.getNumber()));
            item.setPackages(JsonUtils.serialize(cartPackage.getPackages()));
            // The kind is the number of inner packages in this entry; getPackages() must not be
            // null here.
            item.setKind(cartPackage.getPackages().size());
            item.setAcount(NumberUtil.toDouble(cartPackage.getGoods_number()));
            // Rows are keyed to AppUtils.userToken, which applyAppConfig sets from the config's
            // accounts id.
            item.setAccountId(AppUtils.userToken);
            packageItems.add(item);
            // Example: two entries holding 2 and 3 inner packages give size 5, which is posted as
            // package_num.
            size += cartPackage.getPackages().size();
        }
        // Deleting first means the stored rows always equal the latest server list for this
        // account.
        CartHelper.deletePackageItems(AppUtils.userToken);
        SugarRecord.saveInTx(packageItems);

        // Subscribers receive a Map with the single key package_num.
        Map<String, Integer> map = new HashMap<>();
        map.put("package_num",size);
        EventBusUtils.post(map);

    }

    /**
     * Page number of the last goods page shown. 0 means the next page replaces the grid.
     */
    private int pageNum = 0;

    //显示首页底部商品列表
    @Override
    public void showHomeBottom(HomeBottomBean.HomeBottomData data) {
        // A null result hides the grid, the inline tabs and the goods title; paging state is left
        // untouched.
        if (data == null) {
            CommonUtils.setViewsVisibility(View.GONE, mRvGoods, mTabLayoutGoods, mTvGoodsName);
        } else {
            //拉取促销数据
            homePresenter.loadPromotionByGoods(data.getList());
            //保存购物车套餐数据
            showCartPackages(data.getCart_package());
            //初始化商品tab
            if (topicId == null) {
                // Tabs are rebuilt only while topicId is null: on the first result and on the
                // first result after reloadData. Topic switches made from the tabs keep the
                // existing rows; tab type 0 is the inline row and 1 the floating copy.
                setupTopicTabs(data.getTopic_list(), mTabLayoutGoods, 0);
                setupTopicTabs(data.getTopic_list(), mTabLayoutGoodsFloat, 1);
            }
            // Stores the server's topic so a later load-more asks for the same topic.
            topicId = data.getTopic_id();

            //方便下一次inserted
            int itemCount = goodsItems.size();
            // itemCount is read before the clear so a later page knows where its rows start.
            // Example: 16 rows shown; a page of 5 makes 21, padded to 22, so rows 16 to 21 are
            // reported as inserted.
            if (pageNum == 0) {
                //恢复insert初始值
                goodsItems.clear();
            }
            appendGoods(data.getList());
            if (null != goodsItems) {
                // On the first result the grid is configured and the adapter created; later
                // results only notify the adapter.
                if (goodsAdapter == null) {
                    //             显示底部商品
                    mRvGoods.setBackgroundColor(Color.parseColor("#f6f6f6"));

                    // The spacing decoration is added once, and only while the fragment is
                    // attached, because getResources needs a host.
                    if (mRvGoods.getItemDecorationCount() <= 0 && isAdded()) {
                        mRvGoods.addItemDecoration(new GridItemDecoration2(getResources().getDimensionPixelSize(R.dimen.dimen_15_dip)));
                    }
                    // Two columns. Vertical scrolling is disabled so the outer scroll view scrolls
                    // the grid with the rest of the page.
                    DHBGridLayoutManager layoutManager = new DHBGridLayoutManager(homeActivity,2){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mRvGoods.setLayoutManager(layoutManager);

                    // The adapter wraps goodsItems itself, so the in-place changes above are what
                    // it shows.
                    goodsAdapter = new GoodsListBigImgAdapter(goodsItems);
                    goodsAdapter.setFooterListener(goodsItemClickListener);
                    mRvGoods.setAdapter(goodsAdapter);
                } else {
                    // A fresh page replaces everything and needs a full refresh; a later page
                    // reports the rows it inserted and ends the load-more animation.
                    if (pageNum == 0) {
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        goodsAdapter.notifyItemRangeInserted(itemCount, goodsItems.size() - itemCount);
                        refreshLayout.finishLoadmore();
                    }
                }
            }

            // The server's current page becomes the base for the next load-more, which asks for
            // the page after it.
            pageNum = data.getCpage();

            // On the last page, pull-up loading is switched off and the end-of-list line appears.
            // Any other page switches both back.
            if (data.getIs_end()) {
                refreshLayout.setEnableLoadmore(false);
                mLineBottom.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setEnableLoadmore(true);
                mLineBottom.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Appends a page and pads the list to an even length so the two-column grid has no half row.
     * Example: 15 rows become 16 with one blank GoodsItem. A null page adds nothing and no
     * padding.
     */
    private void appendGoods(List<GoodsItem> list) {
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                GoodsItem item = list.get(i);
                goodsItems.add(item);
            }
            if (goodsItems.size() % 2 != 0) { //两列商品，数量为奇数时补一个空项
                GoodsItem item = new GoodsItem();
                goodsItems.add(item);
            }

        }
    }

    /**
     * Keeps the newest non-empty banner list, then may show the pushed-banner dialog.
     */
    @Override
    public void showRefreshedBanners(List<HomeTopBean.HomeTopData.BannerBean> pbannerList) {
        if (!CollectionUtils.isEmpty(pbannerList)) {
            bannerList = pbannerList;
        }
        //推送广告只显示一次
        if (!CollectionUtils.isEmpty(bannerList) && !pushDialogShown && pushEnabled) {
            // Shown at most once, only after showEmptyState has set pushEnabled and only if
            // banners are known. Its callback does nothing.
            WebPushDialog webPushDialog = new WebPushDialog(getActivity(), new ResultCallback() {
                @Override
                public void callBack(int type, Object data) {

                }
            }, bannerList);
            webPushDialog.show();
            pushDialogShown = true;
        }
    }

    //显示轮播条
    @Override
    public void showBanners(List<HomeTopBean.HomeTopData.BannerBean> pbanners) {

        // Builds a looping banner pager. A null list sets up nothing at all, not even the
        // indicator.
        List<String> urls = new ArrayList<>();
        // Only banners with an image URL are shown, but the looping pads below read the first and
        // last list entries as they are.
        if (pbanners != null) {
            for (HomeTopBean.HomeTopData.BannerBean banner : pbanners) {
                if (!StringUtil.isNullOrEmpty(banner.getImg())) {
                    urls.add(banner.getImg());
                }
            }

            //首尾各补一张，用于循环滚动
            if (pbanners.size() > 1) {
                // Example: banners A, B, C give pages C, A, B, C, A. The extra C before A and the
                // extra A after C let the pager loop without a visible jump.
                urls.add(0, pbanners.get(pbanners.size()-1).getImg());
                urls.add(pbanners.get(0).getImg());
            }
            // Up to three pages on each side stay alive, so neighbouring images stay loaded.
            vpBanner.setOffscreenPageLimit(3);
            vpBanner.setAdapter(new HomeBannerAdapter(homeActivity,new OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    //点击后做跳转
                    position --;
                    // Page positions are shifted down by one to skip the leading pad. Example with
                    // A, B, C: page 1 opens A, page 3 opens C, and the trailing pad (page 4,
                    // giving 3) or the leading pad (page 0, giving -1) falls back to A.
                    if (pbanners != null && pbanners.size() > 0) {
                        if (position >= pbanners.size()||position < 0) {
                            position = 0;
                        }
                        HomeTopBean.HomeTopData.BannerBean pannerJson = pbanners.get(position);
                        String link = pannerJson.getLink();
                        String item = pannerJson.getItem();
                        // Banners missing either a link type or an item id do nothing when tapped.
                        if (StringUtil.isNullOrEmpty(link) || StringUtil.isNullOrEmpty(item))
                            return;
                        // Maps the link type to a case number. An unknown type leaves -1, which
                        // matches no case, so the tap is ignored.
                        int type = -1;
                        switch (link) {
                            case "notice":
                                type = 0;
                                break;
                            case "goods":
                                type = 1;
                                break;
                            case "promotion":
                                type = 2;
                                break;
                            case "package":
                                type = 3;
                                break;
                            case "fullgift":
                                type = 4;
                                break;
                            case "chain":
                                type = 5;
                                break;
                        }
                        switch (type) {
                            case 0:
                                //通知
                                Intent intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
                                // The item of a notice banner is the message to open; it is shown
                                // as a custom-type message.
                                intent.putExtra("detailItem", pannerJson.getItem());
                                intent.putExtra("type", "custom");//自定义类型
                                AppUtils.startActivityWithSlideRight(intent, getActivity());
                                break;
                            case 1:
                                //商品
                                Intent goodsDetail = new Intent(getActivity(), NewGoodsDetailActivity.class);
                                goodsDetail.putExtra("goodsItemId", pannerJson.getItem());
                                AppUtils.startActivityWithSlideRight(goodsDetail, getActivity());
                                break;
                            case 2:
                                //促销
                                Intent promotion = new Intent(getActivity(), SaleDetailActivity.class);
                                promotion.putExtra("promotion_id", pannerJson.getItem());
                                AppUtils.startActivityWithSlideRight(promotion, getActivity());
                                break;
                            // Package banners open the combo detail through showTip.
                            case 3:
                                //套餐
                                showTip(pannerJson.getItem());
                                break;
                            case 4:
                                //满赠
                                Intent promotionGift = new Intent(getActivity(), GoodsListActivity.class);
                                promotionGift.putExtra("full_gift_id", pannerJson.getItem());
                                AppUtils.startActivityWithSlideRight(promotionGift, getActivity());
                                break;
                            case 5:
                                //链接
                                try {
                                    // A chain banner's item is opened as a URI with ACTION_VIEW.
                                    // Any exception, for example when no app handles the URI, is
                                    // swallowed.
                                    Uri uri = Uri.parse(item);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                } catch (Exception e) {
                                }
                                break;
                        }
                    }
                }
            }, urls.toArray((new String[urls.size()]))));
            vpBanner.setInterval(5000);
            vpBanner.setAutoScrollDurationFactor(3.0);
            // 将viewpage托管于MagicIndicator
            //初始化网络轮播条多样指示器
            CommonNavigator commonNavigator = new CommonNavigator(homeActivity);
            // Indicator drawn by MagicIndicator and tied to the pager with ViewPagerHelper below.
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // One less than the page count. Example: the five pages for A, B, C give four
                    // titles, and the first is made zero-width in getTitleView, leaving three
                    // visible slots.
                    return urls.size() - 1;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    mSimplePagerTitleView simplePagerTitleView = new mSimplePagerTitleView(context);
                    if (urls.size() > 0) {
                        // Index 0 is zero-width and marked as the first position. Every other
                        // title is 35 dip wide.
                        if (index == 0) {
                            simplePagerTitleView.setWidth(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_0_dip));
                            simplePagerTitleView.setFirstPosition(true);
                        } else {
                            simplePagerTitleView.setWidth(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_35_dip));
                        }
                    }
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                    indicator.setXOffset(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_5_dip));
                    indicator.setLineHeight(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_5_dip));
                    indicator.setSelectColor(Color.parseColor("#f5f5f5"));
                    indicator.setRoundRadius(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_2_dip));
                    indicator.setUnSelectColor(Color.parseColor("#77A0A0A0"));
                    return indicator;

                }
            });

            mBannerIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mBannerIndicator, vpBanner);
            vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // With a single page there is nothing to loop.
                    if (vpBanner.getAdapter().getCount() <= 1) return;
                    //滚到首尾补充页时跳回对应的真实页
                    if (positionOffset == 0 && position == vpBanner.getAdapter().getCount() - 1) {
                        // Arriving at rest on the trailing pad jumps, without animation, to page
                        // 1, the first real banner. Example with five pages: resting on page 4
                        // moves to page 1.
                        vpBanner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vpBanner.setCurrentItem(1, false);
                            }
                        }, 20);
                    } else if (positionOffset == 0 && position == 0) {
                        // Arriving at rest on the leading pad jumps to count minus 2, the last
                        // real banner. Example with five pages: page 0 moves to page 3.
                        vpBanner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vpBanner.setCurrentItem(vpBanner.getAdapter().getCount() - 2, false);
                            }
                        }, 20);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Starts on page 1 so the first real banner shows first instead of the leading pad.
            if (vpBanner.getAdapter().getCount() > 1) {
                vpBanner.setCurrentItem(1);
            }
            vpBanner.startAutoScroll(3500);

        }
    }

    @Override
    public void showOptions(NOptionsResult.NOptionsData data) {
        // Opens the option dialog for the goods loaded by the type-100 tap. Its callback only
        // redraws the grid.
        NewAdd2SPCDialog2 add2SPCDialog = new NewAdd2SPCDialog2(data, (setNumber, object) -> onDialogCallback(setNumber, object), getActivity(), R.style.Dialog_Fullscreen);
        add2SPCDialog.show();
    }

    /**
     * Both arguments are ignored; any outcome just redraws the goods grid.
     */
    private void onDialogCallback(int which, Object object) {
        notifyGoodsChanged();
    }

    /**
     * Clears the cart cache, then calls onSwitch(0, 0, null) on the FragmentSwitchListener field.
     */
    @Override
    public void resetList() {
        CartHelper.clearCache();
        presenter.onSwitch(0, 0, null);
    }


    @Override
    public void showAppConfig(APPConfigResult.APPConfigData pappConfigData) {
        // Stops the pull-down animation first, because a pull-to-refresh starts with loadSystemSet
        // and its config answer lands here.
        if(refreshLayout != null){
            refreshLayout.finishRefreshing();
        }
        // The global config must be set before applyAppConfig runs, since that method reads only
        // DhbApplication.configData.
        DhbApplication.configData = copyAppConfig(pappConfigData);

        showGuide();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The activity is captured once, so badge updates keep going to this host. The
            // observer's argument is read as the new badge count.
            DhbApplication.configData.addObserver((o, arg) -> {
                onConfigChanged(activity, o, arg);
            });
        }

        //应用配置
        applyAppConfig();
        // Falls back to the app name when the company name is empty.
        String name = DhbApplication.configData.getCompany_name();
        if (StringUtil.isNullOrEmpty(name)) {
            name = getString(R.string.app_name);
        }
        homeActivity.setNavTitle(name);
        // Push and the version check start only after the config has been applied. A newer version
        // ends in showUpdate.
        homePresenter.openPush();
        homePresenter.loadVersion();

        // Logs in to IM with the config's account. Both callbacks are empty, so the result is not
        // used here; getIm_set() must be non-null.
        ImUtils.login(getContext(), DhbApplication.configData.getIm_set().getIm_account(),
                DhbApplication.configData.getIm_set().getIm_password(), new LoginInfoCallbackStub() {
                    @Override
                    public void reportEvent(int sessionId, long sTime, boolean success, float share, double maxShare, String msg) throws RemoteException {

                    }

                    @Override
                    public void onLoginInfo(IMLoginInfo loginInfo) throws RemoteException {

                    }
                });
        // Refreshes the shared cart totals once the config is available.
        CartHelper.refreshCartBaseInfo(getActivity());

    }

    private static void onConfigChanged(FragmentActivity activity, Observable o, Object object) {
        // A null argument counts as 0. Otherwise its string form is parsed and truncated: "3"
        // gives 3 and "2.7" gives 2.
        int size = NumberUtil.toDouble(object == null ? "0" : object.toString()).intValue();
        ((HomeActivity) activity).setBadgeCount(size);
    }

    /**
     * 复制一份配置数据
     */
    private APPConfigResult.APPConfigData copyAppConfig(APPConfigResult.APPConfigData pappConfigData) {
        // Builds a new config object and copies each listed value through its setter, so the
        // global config is a distinct object from the presenter's result. Values without a line
        // here keep their defaults.
        APPConfigResult.APPConfigData data = new APPConfigResult.APPConfigData();

        data.setOpen_set(pappConfigData.getOpen_set());
        data.setGoods_set(pappConfigData.getGoods_set());
        data.setOrder_set(pappConfigData.getOrder_set());
        data.setInventory_set(pappConfigData.getInventory_set());
        data.setCollaborator_set(pappConfigData.getCollaborator_set());
        data.setIm_set(pappConfigData.getIm_set());
        data.setApp_set(pappConfigData.getApp_set());

        data.setClearing_form(pappConfigData.getClearing_form());
        data.setCart_count(pappConfigData.getCart_count());
        data.setCompany_name(pappConfigData.getCompany_name());
        data.setAccounts_name(pappConfigData.getAccounts_name());
        data.setCompany_id(pappConfigData.getCompany_id());
        data.setAccounts_id(pappConfigData.getAccounts_id());
        data.setClients_id(pappConfigData.getClients_id());
        data.setIs_more(pappConfigData.getIs_more());
        data.setIs_noread(pappConfigData.isIs_noread());

        data.setNeed_verificate(pappConfigData.getNeed_verificate());
        data.setCompany_feature(pappConfigData.getCompany_feature());
        data.setClient_rebate(pappConfigData.getClient_rebate());
        data.setCompany_logo(pappConfigData.getCompany_logo());

        return data;
    }

    /**
     * 应用配置
     */
    private void applyAppConfig() {
        // Falls back to the application instance when the fragment is detached, so the preference
        // writes below still work.
        Context context = getContext();
        if (context == null) {
            context = DhbApplication.instance;
        }

        if (DhbApplication.configData != null) {
            // The company id is saved to preferences.
            PreferenceUtils.save(context, "companyid", DhbApplication.configData.getCompany_id());
        }
        if (DhbApplication.configData == null || DhbApplication.configData.getGoods_set() == null || DhbApplication.configData.getInventory_set() == null ||
                DhbApplication.configData.getOpen_set() == null || DhbApplication.configData.getOrder_set() == null) {
            // A missing goods, inventory, open or order section logs the user out with a toast.
            // The method still carries on with the checks that follow.
            homePresenter.logout();
            ToastUtils.show(getContext().getApplicationContext(), getString(R.string.xitongpei_fp3));
        }
        if (DhbApplication.configData != null && DhbApplication.configData.getOpen_set() != null && !StringUtil.isNullOrEmpty(DhbApplication.configData.getOpen_set().getClient_view_goods())
                && "T".equals(DhbApplication.configData.getOpen_set().getClient_view_goods())) {
            // When the client may view goods (flag "T"), the account and client ids become the
            // session user, and the top section and discounts are requested. With any other flag,
            // neither request is made here.
            AppUtils.userToken = DhbApplication.configData.getAccounts_id();
            AppUtils.loginName = DhbApplication.configData.getClients_id();
            homePresenter.loadHomeTop();
            homePresenter.loadDiscounts();

        }

        // hometitleimg is false only when is_more is "T"; a null or other value stores true.
        if (DhbApplication.configData != null && DhbApplication.configData.getIs_more() != null && "T".equals(DhbApplication.configData.getIs_more())) {
            PreferenceUtils.save(context, "hometitleimg", false);
        } else {
            PreferenceUtils.save(context, "hometitleimg", true);
        }

        // The host restyles its title from the preference just saved, so the save must come first.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).resetTitleBackground();
        }
    }


    /**
     * Stores the server's update data so checkUpdate can compare versions.
     */
    @Override
    public void showUpdate(UpdateDHBResult.UpdateDHBData updateData) {
        this.updateData = updateData;
        checkUpdate();
    }


    private void checkUpdate() {
        if (updateData != null && getContext() != null) {
            double versionCode = AppUtils.getVersionCode(getContext());
            // Example: installed version 120 and server version "121" gives 120 < 121, so the
            // dialog is shown. An installed 121 or higher returns quietly.
            if (versionCode >= NumberUtil.toDouble(updateData.getVersion_code())) {
                return;
            }
            // The download address from the server replaces the default in apkUrl before the
            // dialog can start a download.
            apkUrl = updateData.getPackage_url();
            showUpdateDialog();
        }
    }

    /**
     * Default download address, replaced by checkUpdate before any dialog is shown.
     */
    private String apkUrl = "https://downloads.example/app/latest.apk";

    private void showUpdateDialog() {
        Map<String, String> params = new HashMap<>();
        params.put("version", updateData.getVersion());
        params.put("size", updateData.getPackage_size());
        params.put("content", updateData.getUpdate_content());
        params.put("force", updateData.getIs_force_update());
        // A new dialog is built only when none is showing, so repeated update results do not stack
        // dialogs.
        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new UpdateDialog(getContext(), R.style.Translucent_NoTitle, downloadCallback, params);
            updateDialog.setWindowAnimation(R.style.dialog_up_anim);
            updateDialog.show();
        }
    }

    private ResultCallback downloadCallback = new ResultCallback() {
        @Override
        public void callBack(int type, Object data) {
            // Any callback from the update dialog starts the download of apkUrl, whatever its
            // type. The saved file is later opened in onActivityResult.
            new DHBDownloadDialog(getActivity(), apkUrl, R.style.Translucent_NoTitle).show();
        }
    };


    @Override
    public void showMessage(String message) {
        try {
            // Expects {"data":{"title":...}}. A missing key or malformed JSON throws
            // JSONException, which is only printed.
            JSONObject jsonObject = new JSONObject(message);
            String title = jsonObject.getJSONObject("data").get("title").toString();
            if (!StringUtil.isNullOrEmpty(title)) {
                // The title is a comma-separated key list. Example: "a,b" becomes {"a", "b"} for
                // PushManager.setKeys. An empty title sets nothing.
                String[] readPushKeys = title.split(",");
                PushManager.setKeys(readPushKeys);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开套餐详情
     *
     * @param packageId
     */
    @Override
    public void showTip(String packageId) {
        // Also reached from package banners, passing the banner's item as the package id.
        Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
        intent.putExtra("package_id", packageId);
        AppUtils.startActivityWithSlideRight(intent, getActivity());
    }

    @Override
    public void showGoodsPromotions(Map<String, GoodsItem.GoodsPromotion> goodsPromotionMap) {
        //为商品设置促销数据
        if (CollectionUtils.isEmpty(goodsItems) || goodsPromotionMap == null) {
            // Attaches each goods row's promotion by goods id. Rows without a matching entry, or
            // whose entry has an empty promotion list, keep their current promotion.
            return;
        }
        for (GoodsItem item : goodsItems) {
            GoodsItem.GoodsPromotion promotion = goodsPromotionMap.get(item.getGoods_id());
            if (promotion == null || CollectionUtils.isEmpty(promotion.getPromotion_list())) {
                continue;
            }
            item.setGoodsPromotion(promotion);
        }
        // One full redraw after all rows are updated, not one per row.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        // Only the show case does anything: it broadcasts the budget action with no extras. Hiding
        // is a no-op.
        if (isShow) {
            BroadcastHelper.send(getContext(), null, "com.home.msg.budget");
        }
    }

    @Override
    public void onLoadComplete() {
        // Ends both pull animations whichever load finished. Exceptions from the layout are
        // printed, not thrown.
        if (refreshLayout != null) {
            try {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showDiscounts(DiscountsModel.DataBean data) {
        // Shown only when at least one discount is available. It must be closed from inside,
        // because outside touches are ignored.
        if (data != null && data.getCount() > 0) {
            DiscountsDialog discountsDialog = new DiscountsDialog(getContext(), data, new ResultCallback() {
                @Override
                public void callBack(int type, Object data) {
                    //发送广播消息 改变 UI
                    Intent intent = new Intent("com.me.change.discounts");
                    // Any callback broadcasts the discount change with discount_account set to
                    // true.
                    intent.putExtra("discount_account", true);
                    homeActivity.sendBroadcast(intent);
                }
            });
            discountsDialog.setCanceledOnTouchOutside(false);
            discountsDialog.show();
        }
    }

    private Dialog adDialog;
    @SuppressLint("InflateParams")
    @Override
    public void showAdvert(HomeMultiResult.HomeMultiData.Advert data, Bitmap bitmap) {

        // Builds a centred advert dialog from the given bitmap. If no inflater is available, the
        // dialog is created but never shown.
        adDialog = new Dialog(getContext(), R.style.HomeDialog);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View dialogView = inflater.inflate(R.layout.dialog_home_ad, null);
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });

            SimpleDraweeView imageView = dialogView.findViewById(R.id.iv_ad_img);
            imageView.setImageBitmap(bitmap);

            // Stored in a field so the image click below reads the URL of the latest advert.
            adUrl = data.getUrl();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    Intent intent = new Intent(homeActivity, ADActivity.class);
                    intent.putExtra("adUrl", adUrl);
                    startActivity(intent);
                }
            });
            adDialog.setContentView(dialogView);
            adDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = adDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                Display d = homeActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                int screenWidth = d.getWidth();
                int screenHeight = d.getHeight();
                dialogWindow.setGravity(Gravity.CENTER);
                // A negative y shifts the centred dialog upward by the 110-dip dimension.
                lp.y = -CommonUtils.getDimenPixelSizeById(R.dimen.dimen_110_dip);
                // Sized as a fraction of the screen. Example: on a 1080 x 1920 screen, width =
                // 1080*645/750 = 928 and height = 1920*800/1335 = 1150, with integer division.
                lp.width = screenWidth * 645 / 750;
                lp.height = screenHeight * 800 / 1335;
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.DialogAnim);
            }
            adDialog.show();
        }
    }

    private String adUrl;

    @Override
    public void showCategories(List<HomeTopBean.HomeTopData.CategoryListBean> clist) {
        // No categories hides the list, its divider and its title. Otherwise a five-column grid
        // that does not scroll on its own is shown.
        if (clist == null || clist.size() == 0) {
            CommonUtils.setViewsVisibility(View.GONE, mRvCategory, mLine2, mTvCategoryName);
        } else {
            CommonUtils.setViewsVisibility(View.VISIBLE, mRvCategory, mLine2, mTvCategoryName);

            mRvCategory.setLayoutManager(new DHBGridLayoutManager(homeActivity,5){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            HomeCategoryAdapter adapter = new HomeCategoryAdapter(clist);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a category opens the goods list filtered by its id, with its name as
                    // the title.
                    Intent intent = new Intent(homeActivity, GoodsListActivity.class);
                    intent.putExtra("category_id", clist.get(position).getCategory_id());
                    intent.putExtra("title", clist.get(position).getCategory_name());
                    startActivity(intent);
                }
            });
            mRvCategory.setAdapter(adapter);
        }
    }

    @Override
    public void showBrands(List<HomeTopBean.HomeTopData.BrandListBean> blist) {
        // No brands hides the title, list and divider. Otherwise a three-column grid that does not
        // scroll on its own is shown.
        if (blist == null || blist.size() == 0) {
            CommonUtils.setViewsVisibility(View.GONE, mTvBrandName, mRvBrand, mLine4);
        } else {
            CommonUtils.setViewsVisibility(View.VISIBLE, mTvBrandName, mRvBrand, mLine4);
            mRvBrand.setLayoutManager(new GridLayoutManager(homeActivity, 3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Added only once, since this method can run again on every refresh.
            if (mRvBrand.getItemDecorationCount() <= 0) {
                mRvBrand.addItemDecoration(new HomeBrandGridItemDecoration(3));
            }
            HomeBrandAdapter adapter = new HomeBrandAdapter(blist);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(homeActivity, GoodsListActivity.class);
                    intent.putExtra("brand", blist.get(position).getBrand_id());
                    intent.putExtra("title", blist.get(position).getBrand_name());
                    startActivity(intent);
                }
            });
            mRvBrand.setAdapter(adapter);
        }
    }

    @Override
    public void showMessages(List<HomeTopBean.HomeTopData.MsgListBean> mlist) {
        // No messages hides the notice bar and its divider. Otherwise the flipper is emptied and
        // refilled, one single-line, ellipsized row per message.
        if (mlist == null || mlist.size() == 0) {
            CommonUtils.setViewsVisibility(View.GONE, noticeLayout, mLine1);
        } else {
            mFlipperNotice.removeAllViews();
            CommonUtils.setViewsVisibility(View.VISIBLE, noticeLayout, mLine1);

            ViewGroup.LayoutParams lpView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (final HomeTopBean.HomeTopData.MsgListBean msg : mlist) {
                TextView textView = new TextView(homeActivity);
                textView.setText(msg.getDocument_title());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimenPixelSizeById(R.dimen.dimen_29_dip));
                textView.setTextColor(CommonUtils.getColorById(R.color.new_black_text_color4));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLayoutParams(lpView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(homeActivity, DetailSingleMessageActivity.class);
                        // Each row opens its own message by its notice id.
                        intent.putExtra("detailItem", msg.getAffiche_notice_id());
                        startActivity(intent);
                    }
                });
                mFlipperNotice.addView(textView);
            }
        }
    }


    @Override
    public void showTags(List<HomeTopBean.HomeTopData.TagsBean> tlist) {
        // Made visible first, then hidden again when there are no tags. The empty case still runs
        // below and puts an empty row into the scroll view.
        CommonUtils.setViewsVisibility(View.VISIBLE, mScrollFilter, mLine3);

        if (tlist == null || tlist.size() == 0) {
            tlist = new ArrayList<>();
            CommonUtils.setViewsVisibility(View.GONE, mScrollFilter, mLine3);
        }

        // A HorizontalScrollView can hold only one child, so the previous row is removed before
        // the new one is added.
        if (mScrollFilter.getChildCount()  > 0 ) {
            mScrollFilter.removeViewAt(0);
        }

        LinearLayout linearLayout = new LinearLayout(homeActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (final HomeTopBean.HomeTopData.TagsBean tag : tlist) {
            View view = LayoutInflater.from(homeActivity).inflate(R.layout.item_home_filter, linearLayout, false);
            SimpleDraweeView ivImage = view.findViewById(R.id.image_view);
            ivImage.setImageURI(tag.getImage());
            if (!StringUtil.isNullOrEmpty(tag.getName())) {
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(tag.getName());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(homeActivity, GoodsListActivity.class);
                    // Each tag opens the goods list filtered by its function id.
                    intent.putExtra("tag_id", tag.getFunctionid());
                    startActivity(intent);
                }
            });
            linearLayout.addView(view);
        }

        mScrollFilter.addView(linearLayout);
    }


    @Override
    public void showEmptyState(boolean isShow) {
        // With isShow true, a code-entry dialog appears. Its type 0 clears local data and returns
        // to login; type 1 continues like the false branch.
        if (isShow) {
            CodeInputDialog codeInputDialog = new CodeInputDialog.Builder(getContext())
                    .setChannelCode(AppUtils.channelCode)
                    .setCallback(new ResultCallback() {
                        @Override
                        public void callBack(int type, Object object) {
                            if (type == 0) {
                                //退出
                                CommonUtils.clearLocalCache(getContext(), true);
                                AppUtils.startActivityWithSlideRight(new Intent(getActivity(), LoginActivity.class), getActivity());
                                getActivity().finish();
                            } else if (type == 1) {
                                //登入
                                pushEnabled = true;
                                showRefreshedBanners((List<HomeTopBean.HomeTopData.BannerBean>) null);
                            }
                        }
                    }).build();
            codeInputDialog.show();
        } else {
            pushEnabled = true;
            showRefreshedBanners((List<HomeTopBean.HomeTopData.BannerBean>) null);
        }
    }

    /**
     * 初始化topic切换的tab
     */
    private void setupTopicTabs(List<HomeBottomBean.HomeBottomData.TopicListBean> topicList, TabLayout tabLayout, int tabType) {
        // Rebuilds one tab row from the topic list; topicList must be non-null. Each call adds a
        // selection listener, which reloadData clears before the next rebuild.
        tabLayout.removeAllTabs();
        for (HomeBottomBean.HomeBottomData.TopicListBean top : topicList) {
            TabLayout.Tab tab = tabLayout.newTab().setText(top.getTopic_name());
            tabLayout.addTab(tab);
        }
        // Tab colours come from resources while attached, with hex fallbacks otherwise, since
        // getResources needs a host.
        if (isAdded()) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.new_black_text_color4), getResources().getColor(R.color.text_light_logo));
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#444444"), Color.parseColor("#ff5a00"));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout.Tab slaveTab = null;
                int selectedTabPosition = 0;
                // Each row mirrors its selection onto the other. Selecting tab 2 on the inline row
                // finds the floating row still on its old tab, so page 0 of topic 2 is loaded and
                // the floating tab 2 is selected. That second selection sees the inline row
                // already on 2, so it loads nothing.
                if (tabType == 0) {
                    slaveTab = mTabLayoutGoodsFloat.getTabAt(tab.getPosition());
                    selectedTabPosition = mTabLayoutGoodsFloat.getSelectedTabPosition();
                } else {
                    slaveTab = mTabLayoutGoods.getTabAt(tab.getPosition());
                    selectedTabPosition = mTabLayoutGoods.getSelectedTabPosition();
                }
                if (slaveTab != null) {
                    // A topic change restarts paging at page 0, so showHomeBottom replaces the
                    // grid instead of appending.
                    if (selectedTabPosition != tab.getPosition()) {
                        pageNum = 0;
                        String topicId = topicList.get(tab.getPosition()).getTopic_id();
                        homePresenter.loadHomeBottomData(topicId, pageNum);
                    }
                    slaveTab.select();
                }
                // Relies on the tab strip being the first child of the TabLayout and on each tab
                // view's text being its second child. The selected tab's text is bolded, and
                // onTabUnselected restores normal weight.
                LinearLayout linearLayout = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                TextView tab_name_tv = (TextView) linearLayout.getChildAt(1);
                tab_name_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout linearLayout = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                TextView tab_name_tv = (TextView) linearLayout.getChildAt(1);
                tab_name_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Bolds whichever tab is selected after the rebuild, since no selection callback is needed
        // for the first tab.
        LinearLayout selectedLinearLayout = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getSelectedTabPosition());
        TextView tab_name_tv = (TextView) selectedLinearLayout.getChildAt(1);
        tab_name_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    /**
     * Posted to the root view so it runs after the current message, with the layout ready to
     * receive the IM icon.
     */
    private void showGuide() {
        //显示im图标
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The IM icon is attached only when IM is enabled.
                if (CommonUtils.isImOpen()) {

                    imIconController.attach((ViewGroup) rootView);
                }

            }
        });
    }


    /**
     * 购物车更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // Only cart events marked with this class's simple name redraw the grid. Events from other
        // pages are ignored.
        if (event.pageName.equals(HomeFragment.class.getSimpleName())) {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

}
