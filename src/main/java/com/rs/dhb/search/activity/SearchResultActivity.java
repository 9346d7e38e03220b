/*
 * Shows goods search results and lets the user sort, filter, page, add to the cart and open goods
 * details. onCreate reads the keyword, code or cart items from the Intent and starts the first
 * request. Each request goes through loadGoods, which builds parameters from the current sort and
 * filter choices and passes them to SearchPresenter. The answers come back through the
 * SearchResultView callbacks onLoadSuccess and onLoadFailure. The fields page, loading, isEnd,
 * reloadPending and goodsList are shared between these steps, so the order of calls matters. Row
 * clicks come back through onBack, and cart totals are refreshed by an EventBus event and a
 * broadcast.
 */
package com.rs.dhb.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.daggerbase.AppComponent;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.ScanActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.search.model.SearchResultModel;
import com.rs.dhb.search.presenter.SearchPresenter;
import com.rs.dhb.search.view.SearchResultView;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.anim.AnimationUtils;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.DHBGridLayoutManager;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the list adapter's OnBackListener, so row actions and onExit are handled
 * here.
 */
public class SearchResultActivity extends BasePresenterActivity implements View.OnClickListener,
		GoodsListBigImgAdapter.OnBackListener, SearchResultView
{
	public static final String PAGE_TAG = "SearchResultActivity";
	/**
	 * 返回搜索页的结果代码
	 */
	public static final int RESULT_CODE_SEARCH = 2;
	/**
	 * 商品列表点击事件回调
	 */
	public static final int TYPE_FAVORITE = 100;
	//加入购物车
	public static final int TYPE_ADD_CART = 200;
	//转到商品详情
	public static final int TYPE_GOODS_DETAIL = 300;
	//加入购物车（列表形式的）
	public static final int TYPE_ADD_CART_LIST = 400;
	/**
	 * 扫码请求代码
	 */
	public static final int REQUEST_SCAN = 201;

	/**
	 * Filled by Dagger in setupComponent. Every request, conversion and promotion lookup in this
	 * class goes through it.
	 */
	@Inject public SearchPresenter searchPresenter;
	/**
	 * The scanned or passed goods code. It is sent with each search and returned to SearchActivity
	 * on exit.
	 */
	private String code;
	private String keyword;
	/**
	 * Set to the goods id of the row that was last acted on, and cleared when the cart broadcast
	 * arrives.
	 */
	private String selectedGoodsId;

	private boolean fromHome;
	/**
	 * The single backing list shared with goodsAdapter. Page 1 clears it, and each later page
	 * appends to it in place.
	 */
	private List<GoodsItem> goodsList = new ArrayList<>();
	private GoodsListSmImgAdapter goodsAdapter;
	@BindView(R.id.goods_order_c) TextView filterV;
	@BindView(R.id.comprhsv) TextView comprhsvV;
	@BindView(R.id.sale_num) TextView saleSortV;
	@BindView(R.id.price_sort) TextView priceSortV;
	@BindView(R.id.price) TextView priceV;
	@BindView(R.id.number) TextView mNumber;
	@BindView(R.id.totle_goods) TextView mTotleGoods;
	@BindView(R.id.search_goods_nav) RelativeLayout mSearchGoodsNav;
	@BindView(R.id.btn_layout) RelativeLayout mBtnLayout;
	@BindView(R.id.add_layout) RelativeLayout mAddLayout;
	@BindView(R.id.root_layout) RelativeLayout mRootLayout;
	private boolean fromScan;
	private TagAdapter<String> hotAdapter;
	@BindView(R.id.search_result_flowlayout_hot) TagFlowLayout hotFlowLayout;
	@BindView(R.id.search_result_goods_hot_tv) TextView hotTv;
	@BindView(R.id.icon_layout) LinearLayout iconLayout;
	private IMIconController iconController;
	@BindView(R.id.no_data) LinearLayout mNoData;
	/**
	 * Keys read from this map are id, price1, price2, topic_id, collaborator_id and brand.
	 * buildQueryParams turns them into request keys.
	 */
	private Map<String, String> filterParams; // 筛选的参数
	/**
	 * The page that was last requested or confirmed. onLoadSuccess overwrites it with the server's
	 * cpage, and onLoadFailure steps it back by one.
	 */
	private int page = 1;
	/**
	 * Window coordinates of the cart icon layout. The add-to-cart animation uses them as its
	 * target point.
	 */
	private int[] iconLocation = new int[2];
	/**
	 * The value of the "sort" request parameter. When it is null, buildQueryParams falls back to
	 * SORT_ORDER.
	 */
	private String sortType = null;
    /**
     * Each SORT_* value is a "field,direction" pair that is sent as-is to the server.
     */
    private final String SORT_ORDER = "order_num,desc";
    private final String SORT_SALE = "sale_num,desc";
    private final String SORT_PRICE_DESC = "whole_price,desc";
    private final String SORT_PRICE_ASC = "whole_price,asc";

	/**
	 * 返回搜索页时是否回传搜索条件
	 */
	private boolean resultOnBack = true;
	@BindView(R.id.gds_rv) RecyclerView mRecyclerView;
	/**
	 * 是否显示滚动位置提示
	 */
	private boolean showCountTips;
	/**
	 * Becomes true once the server marks the last page. After that, loadGoods refuses every page
	 * except page 1.
	 */
	private boolean isEnd = false;
	/**
	 * Guards against overlapping requests. It is set by loadGoods and cleared by both load
	 * callbacks.
	 */
	private boolean loading = false;
	/** A fresh query (page 1) asked for while a page was loading: it is sent when that page's answer arrives. */
	private boolean reloadPending = false;
	/**
	 * The one-based position shown in the count tip, such as "10/30".
	 */
	private int scrollPosition = -1;
	private Map<String, Double> priceCache = new HashMap<>();
	@BindView(R.id.iv_back) ImageView mIvBack;
	@BindView(R.id.search_goods_sch) ClearEditText mSearchGoodsSch;
	@BindView(R.id.addBtn) TextView mAddBtn;
	@BindView(R.id.tot_text) TextView mTotText;
	@BindView(R.id.count_tips) TextView mCountTips;
	@BindView(R.id.search_goods_right) ImageView mSearchGoodsRight;
	@BindView(R.id.btn_layout2) LinearLayout mBtnLayout2;
	/**
	 * Message 0 fades the count tip out. updateCountTips sends it with a 2000 ms delay and removes
	 * it whenever the scroll state changes.
	 */
	private Handler tipHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			mCountTips.clearAnimation();
			mCountTips.startAnimation(AnimationUtils.alphaAnimation(1f, 0.0f, 200, 0));
		}
	};

	/**
	 * 对话框回调
	 */
	private ResultCallback dialogCallback = new ResultCallback()
	{

		@Override
		public void callBack(int type, Object obj)
		{
			switch (type)
			{
				/**
				 * 筛选结果返回
				 */
				case 300:
					//筛选值
					filterParams = (Map<String, String>) obj;
					updateFilterView();
					//刷新商品列表
					page = 1;
					goodsList.clear();
					loadGoods(1, true);
					break;

				// This code only redraws the existing rows.
				case 9999:
					if (goodsAdapter != null)
					{
						goodsAdapter.notifyDataSetChanged();
					}
					break;

				default:
					break;
			}
		}
	};
	/**
	 * The "com.cart.numList" broadcast means cart quantities changed. The rows are redrawn so they
	 * show the new numbers.
	 */
	private BroadcastReceiver cartReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				if (intent.getAction().equals("com.cart.numList"))
				{
					selectedGoodsId = null;
					refreshGoodsList();
				}
			}
		}
	};
	@BindView(R.id.refreshLayout) TwinklingRefreshLayout mRefreshLayout;
	/**
	 * When this list is not empty, the screen shows only these cart goods, which come from one
	 * presenter call without paging.
	 */
	private List<Map<String, String>> cartItems;

	/**
	 * Redraws rows without changing the data. It does nothing before the first successful load has
	 * created the adapter.
	 */
	private void refreshGoodsList()
	{
		if (goodsAdapter != null)
		{
			goodsAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		iconController = new IMIconController(this);

		// Views must be bound before initViews, because initViews sets listeners on the bound
		// fields.
		ButterKnife.bind(this);
		initViews();

		BroadcastHelper.registerReceiver(this, "com.cart.numList", cartReceiver);
		EventBusUtils.register(this);


		fromHome = getIntent().getBooleanExtra("isHome", false);
		code = getIntent().getStringExtra("code");
		keyword = getIntent().getStringExtra("search");
		cartItems = (List<Map<String, String>>) getIntent().getSerializableExtra("cart");
		fromScan = getIntent().getBooleanExtra("isScan", false);
		// In cart mode, the first item's goods_num becomes the code, and all items are sent as
		// JSON in one request.
		if (!CollectionUtils.isEmpty(cartItems))
		{
			code = cartItems.get(0).get("goods_num");
			searchPresenter.loadCartGoods(cartItems.get(0).get("goods_id"), new Gson().toJson(cartItems));
		}
		else
		{
			// 列表页面,进行初始化请求
			sortBy(comprhsvV.getId());
		}
		mSearchGoodsSch.setText(keyword);
		// The search box shows the keyword. The code is shown only when no keyword was passed, for
		// example when starting from a scan.
		if (code != null && keyword == null)
		{
			mSearchGoodsSch.setText(code);

		}
	}

	@Override
	public void setupComponent(AppComponent component)
	{
		component.inject(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(PAGE_TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		LoadingDialog.showLoading(this, "");
		LoadingDialog.hideLoading();
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_TAG);
		MobclickAgent.onPause(this);
		// This map is emptied on every pause.
		priceCache.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter is dropped so the next successful load builds a new adapter and layout
		// manager. Clearing keyword makes the scanned code the only search term.
		goodsAdapter = null;
		keyword = null;
		if (resultCode == RESULT_OK && REQUEST_SCAN == requestCode)
		{
			// On RESULT_OK, the data is expected to carry an "ewm" bundle holding the "erweima"
			// string.
			Bundle b = data.getExtras().getBundle("ewm");
			String s = b.getString("erweima");
			// A scanned value containing ":" uses the text after the first colon. Without a colon,
			// the first 7 characters are dropped. For example, "a:123" gives "123", and
			// "abcdefg123" gives "123". A string shorter than 7 characters is used as it is, and
			// a string ending with a colon gives an empty code.
			if (s.contains(":"))
			{
				String[] parts = s.split(":");
				code = parts.length > 1 ? parts[1] : "";
			}
			else
			{
				code = s.length() >= 7 ? s.substring(7, s.length()) : s;
			}
			mSearchGoodsSch.setText(code);
			keyword = null;
			// loadGoods(1, ...) clears goodsList before the request is sent.
			loadGoods(1, true);
		}

	}

	private void initViews()
	{
		mSearchGoodsSch.setOnClickListener(this);

		// Draws a thin grey line between rows.
		HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).color(Color
				.parseColor("#cccccc")).sizeResId(R.dimen.dimen_0_5_dip).build();

		mRecyclerView.addItemDecoration(itemDecoration);

		mAddLayout.setOnClickListener(this);
		mSearchGoodsRight.setOnClickListener(this);

		mIvBack.setOnClickListener(this);
		filterV.setOnClickListener(this);
		priceSortV.setOnClickListener(this);
		saleSortV.setOnClickListener(this);
		comprhsvV.setOnClickListener(this);

		// 设置下拉刷新样式
		mRefreshLayout.setHeaderView(new SinaRefreshView(this));
		mRefreshLayout.setBottomView(new LoadingView(this));


		// Limits the hot-search tags to three lines.
		hotFlowLayout.setMaxLine(3);

		mRefreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter()
		{
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout)
			{
				// Pull-to-refresh in cart mode repeats the cart request instead of a paged search.
				if (!CollectionUtils.isEmpty(cartItems))
				{
					// cart 不需要分页
					searchPresenter.loadCartGoods(cartItems.get(0).get("goods_id"), (new Gson()).toJson(cartItems));
					return;
				}
				page = 1;
				loadGoods(page, true);
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout)
			{
				if (!CollectionUtils.isEmpty(cartItems))
				{
					// cart 不需要分页
					return;
				}
				// The page counter goes up before the request. When isEnd is already set,
				// loadGoods sends nothing, so the indicators are closed here or they would keep
				// spinning.
				page++;
				loadGoods(page, true);
				if (isEnd)
				{
					mRefreshLayout.finishLoadmore();
					mRefreshLayout.finishRefreshing();
				}
			}
		});

		// 根据底部按钮位置放置 IM 图标
		mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself, so placement runs only on the first layout pass.
				mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				iconLayout.getLocationInWindow(iconLocation);
				int location[] = new int[2];
				mBtnLayout2.getLocationOnScreen(location);

				if (CommonUtils.isImOpen())
				{
					// Places the IM icon near the right edge of btn_layout2. It is pulled left by
					// 1.25 icon sizes and up by 1.5 icon sizes.
					iconController.showIcon(mRootLayout, location[0] + mBtnLayout2.getWidth()
							- ((int) (iconController.iconSize * 1.25)), location[1] - ((int) (iconController.iconSize * 1.5)));
				}
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				updateCountTips(newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				mCountTips.setVisibility(View.GONE);
				// Every scroll step hides the tip and may prefetch the next page.
				loadMoreIfNeeded();
			}
		});
		mSearchGoodsSch.setOnClearClickListener(new ClearEditText.OnClearClickListener()
		{
			@Override
			public void onClearClick()
			{
				// Clearing the text after a scan opens SearchActivity with the code. Otherwise it
				// only closes this screen.
				if (fromScan)
				{
					Intent inte = new Intent(SearchResultActivity.this, SearchActivity.class);
					inte.putExtra("code", code);
					startActivity(inte);
					finish();
				}
				else
				{
					finish();
				}

			}
		});
		// Called once with null to fill the cart bar before any cart event arrives.
		onCartEvent(null);
	}

	/**
	 * Prefetches the next page when the last visible index minus 15 is a multiple of 30. That
	 * happens at index 15, 45, 75 and so on, for example 45 - 15 = 30 gives 30 % 30 == 0. Index
	 * -1, when nothing is visible, gives -16 and never matches. Repeated triggers are dropped by
	 * the loading flag.
	 */
	private void loadMoreIfNeeded()
	{
		RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
		int lastVisibleItemPosition = -1;
		if (layoutManager instanceof DHBGridLayoutManager)
		{
			lastVisibleItemPosition = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		else if (layoutManager instanceof DHBLinearLayoutManager)
		{
			lastVisibleItemPosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}

		if (lastVisibleItemPosition != 0)
		{
			int correctPosition = lastVisibleItemPosition - 15;
			if (correctPosition % 30 == 0)
			{
				//开始继续加载
				page++;
				loadGoods(page, false);
			}
		}
	}

	/**
	 * When scrolling stops, shows "last visible position / list size" and schedules the fade.
	 * During a scroll the tip stays hidden.
	 */
	private void updateCountTips(int scrollState)
	{
		int totalSize = goodsList.size();
		tipHandler.removeMessages(0);
		if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
		{
			RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
			if (layoutManager instanceof DHBGridLayoutManager)
			{
				scrollPosition = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
			}
			else if (layoutManager instanceof DHBLinearLayoutManager)
			{
				scrollPosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			}
			// Converts the zero-based index to a one-based count. For example, index 9 of 30 items
			// shows "10/30". It is not raised when the value already equals the size.
			if (scrollPosition != totalSize)
			{
				scrollPosition++;
			}
			mCountTips.setText(scrollPosition + "/" + totalSize);
			mCountTips.clearAnimation();
			// The tip appears only after a result with more than one main item.
			if (showCountTips)
			{
				mCountTips.setVisibility(View.VISIBLE);
				mCountTips.startAnimation(AnimationUtils.alphaAnimation(0.0f, 1.0f, 500, 0));
				tipHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}
		else
		{
			mCountTips.setVisibility(View.GONE);
		}
	}

	/**
	 * 网络请求获取数据
	 */
	private void loadGoods(int page, boolean animate)
	{
		//请求中,重复请求无效
		// A fresh query (page 1) is kept instead: it replaces the answer in flight once that arrives.
		if (loading)
		{
			reloadPending |= page == 1;
			return;
		}
		// The flag is raised before the end check, so the early return below must clear it again.
		loading = true;
		//已经到最后一页了,不重复请求
		if (isEnd && page != 1)
		{
			loading = false;
			return;
		}

		// Page 1 always starts from an empty list, so a refresh or a new sort never mixes with old
		// rows.
		if (page == 1)
		{
			goodsList.clear();
		}

		searchPresenter.searchGoods(animate, keyword, code, page, buildQueryParams());

	}

	/**
	 * Builds the request parameters. For example, {id:"5", price1:"10", brand:"0000"} gives
	 * sort=order_num,desc, goods_type=5 and min_price=10. Blank values are not sent, and brand or
	 * collaborator_id values equal to "0000" are not sent either.
	 */
	private Map<String, String> buildQueryParams()
	{

		// 未选择排序时默认按 order_num 排序
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("sort", sortType != null ? sortType : SORT_ORDER);
		// 加上筛选条件
		if (filterParams != null)
		{
			if (!StringUtil.isEmpty(filterParams.get("id")))
			{
				paramsMap.put("goods_type", filterParams.get("id"));
			}

			if (!StringUtil.isEmpty(filterParams.get("price1")))
			{
				paramsMap.put("min_price", filterParams.get("price1"));
			}

			if (!StringUtil.isEmpty(filterParams.get("price2")))
			{
				paramsMap.put("max_price", filterParams.get("price2"));
			}

			if (!StringUtil.isEmpty(filterParams.get("topic_id")))
			{
				paramsMap.put("topic_id", filterParams.get("topic_id"));
			}

			if (!StringUtil.isEmpty(filterParams.get("collaborator_id")) && !"0000".equals(filterParams.get("collaborator_id")))
			{
				paramsMap.put("collaborator_id", filterParams.get("collaborator_id"));
			}

			if (!StringUtil.isEmpty(filterParams.get("brand")) && !"0000".equals(filterParams.get("brand")))
			{
				paramsMap.put("brand_id", filterParams.get("brand"));
			}
		}


		return paramsMap;
	}

	/**
	 * 成功返回
	 */
	@Override
	public void onLoadSuccess(int id, Object obj)
	{
		// Clearing the flag first lets the pending page-1 request, or any later request, go
		// through.
		loading = false;
		// The answer that just arrived belongs to an outdated query. It is thrown away, and page 1
		// is requested instead.
		if (reloadPending)
		{
			reloadPending = false;
			loadGoods(1, true);
			return;
		}
		// Refreshes the animation target, because the layout may have moved since the last load.
		iconLayout.getLocationInWindow(iconLocation);
		//请求返回,刷新关闭
		mRefreshLayout.finishLoadmore();
		mRefreshLayout.finishRefreshing();

		//请求完成,开启上拉加载
		mRefreshLayout.setEnableLoadmore(true);

		SearchResultModel.searchResult sc = (SearchResultModel.searchResult) obj;
		if (sc != null && sc.getList() != null && sc.getList().size() > 0)
		{
			// The server's current page replaces the local counter, keeping the two in step.
			page = NumberUtil.toDouble(sc.getCpage()).intValue();
			goodsList.addAll(searchPresenter.toGoodsItems(sc.getList()));
			// Promotions are fetched for the whole list. They arrive later through
			// updatePromotions.
			searchPresenter.loadPromotions(goodsList);

			if (sc.getList().size() > 1)
			{
				showCountTips = true;
			}

			// A single match switches the adapter to its related-goods display.
			boolean showDefaultReleatedGoods = sc.getList().size() == 1 ? true : false;

			isEnd = "T".equals(sc.getIs_end());
			// Related goods are appended after the main results in the same list.
			goodsList.addAll(searchPresenter.toGoodsItems(sc.getRelation_list()));
			// The first successful load creates the adapter and a vertical linear layout manager.
			// Later loads reuse them.
			if (goodsAdapter == null)
			{
				goodsAdapter = new GoodsListSmImgAdapter(goodsList, showDefaultReleatedGoods);
				goodsAdapter.setFooterShown(isEnd);
				goodsAdapter.setOnBackListener(this);
				goodsAdapter.setBackTopListener(new GoodsListSmImgAdapter.OnBackTopListener()
				{

					@Override
					public void onBackTop()
					{
						mRecyclerView.smoothScrollToPosition(0);
					}

				});

				mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(this, DHBLinearLayoutManager.VERTICAL, false));
				mRecyclerView.setAdapter(goodsAdapter);


				//第一页数据加载完毕后,根据内容高度判断是否需要显示等待页脚
				mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
						.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						int location[] = new int[2];
						mRecyclerView.getLocationInWindow(location);
						if (goodsAdapter != null)
						{
							int contentHeight = location[1] + mRecyclerView.getMeasuredHeight();

							// If the list's bottom plus 150dip passes the screen height, the
							// back-to-top row is enabled. Otherwise the content fits on screen, so
							// pull-up loading is turned off.
							if (contentHeight + CommonUtils.getDimenPixelSizeById(R.dimen.dimen_150_dip) > AppUtils.screenHeight)
							{
								goodsAdapter.setBackTopEnabled(true);
							}
							else
							{
								goodsAdapter.setBackTopEnabled(false);
								mRefreshLayout.setEnableLoadmore(false);
							}
						}
						mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			}
			else
			{
				goodsAdapter.setSmallImage(showDefaultReleatedGoods);
				// A new page 1 measures the list again in the same way, to decide on back-to-top
				// and pull-up loading.
				if (page == 1)
				{

					//第一页数据加载完毕后,根据内容高度判断是否需要显示等待页脚
					goodsAdapter.setFooterShown(isEnd);
					goodsAdapter.notifyDataSetChanged();


					mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
							.OnGlobalLayoutListener()
					{
						@Override
						public void onGlobalLayout()
						{
							int location[] = new int[2];
							mRecyclerView.getLocationInWindow(location);
							if (goodsAdapter != null)
							{
								int contentHeight = location[1] + mRecyclerView.getMeasuredHeight();
								boolean needFooter = contentHeight + CommonUtils.getDimenPixelSizeById(R.dimen.dimen_150_dip) >
										AppUtils.screenHeight;

								if (needFooter)
								{
									goodsAdapter.setBackTopEnabled(true);
									goodsAdapter.notifyDataSetChanged();
								}
								else
								{
									mRefreshLayout.setEnableLoadmore(false);

								}
							}
							mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});
				}
				else
				{
					goodsAdapter.setFooterShown(isEnd);
					// A whole page may have been added, and the footer may have changed.
					goodsAdapter.notifyDataSetChanged();
				}


			}
			// A fresh first page always starts at the top.
			if (page == 1)
			{
				mRecyclerView.scrollToPosition(0);
			}
			mNoData.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
		else
		{
			//无商品
			if (page == 1)
			{
				mRecyclerView.setVisibility(View.INVISIBLE);
				mNoData.setVisibility(View.VISIBLE);
				showHotSearch(sc != null ? sc.getHot_search() : null);
			}

		}
		refreshGoodsList();
		LoadingDialog.hideLoading();

		if (sc != null)
		{
			// The search is recorded with the server's total count, whether or not any goods were
			// found.
			searchPresenter.recordSearch(keyword, sc.getCount());
		}
	}

	/**
	 * The refresh indicators are closed and the loading flag is cleared, so the user can try
	 * again.
	 */
	@Override
	public void onLoadFailure(int id, Object obj)
	{
		// A failed page is asked for again on the next load.
		if (page > 1)
		{
			page--;
		}
		mRefreshLayout.finishLoadmore();
		mRefreshLayout.finishRefreshing();
		loading = false;
		// A page-1 request made during the failed load is sent now.
		if (reloadPending)
		{
			reloadPending = false;
			loadGoods(1, true);
		}
	}

	/**
	 * 显示加入购物车对话框
	 */
	@Override
	public void showOptionsDialog(NOptionsResult.NOptionsData screenData)
	{
		new NewAdd2SPCDialog2(screenData, dialogCallback, this, R.style.Dialog_Fullscreen).show();
	}

	/**
	 * 商品列表点击回调
	 */
	@Override
	public void onBack(int id, int position, Object obj, View v)
	{
		switch (id)
		{
			case TYPE_FAVORITE:
				selectedGoodsId = goodsList.get(position).getGoods_id();
				// For this action, obj holds the id passed to loadGoodsOptions.
				searchPresenter.loadGoodsOptions(this, obj.toString());
				break;

			case TYPE_ADD_CART:
				selectedGoodsId = goodsList.get(position).getGoods_id();
				if (obj instanceof CartRequest)
				{
					CartRequest cr = (CartRequest) obj;
					List<CartRequest> list = new ArrayList<>();
					list.add(cr);

					CartHelper.addToCart(this, list);

					// The fly-to-cart animation runs only when the new quantity is larger than the
					// row's previous number. A non-numeric value counts as 0. For example, "2" to
					// "3" animates, but "3" to "1" does not.
					String number = goodsList.get(position).getNumber();
					double preNum = StringUtil.isNumeric(number) ? NumberUtil.toDouble(number).doubleValue() : 0.0;
					String quantity = cr.quantity;
					double afterNum = StringUtil.isNumeric(quantity) ? NumberUtil.toDouble(quantity).doubleValue() : 0.0;

					if (afterNum > preNum) {

						CartHelper.startAddAnimationAt(iconLocation, v, iconLayout,
								mRootLayout, getApplicationContext(), new CartHelper.FinishListener() {
									@Override
									public void finish() {

									}
								});
					}


				}
				break;
			case TYPE_ADD_CART_LIST:
				selectedGoodsId = goodsList.get(position).getGoods_id();
				// The adapter's keys are copied into the cart's key names. priceId, goodsId and
				// optionsId become price_id, goods_id and options_id, and the other keys keep
				// their names.
				Map<String, String> data = (Map<String, String>) obj;
				List<Map<String, String>> cart = new ArrayList<Map<String, String>>();
				Map<String, String> params = new HashMap<>();
				params.put("price_id", data.get("priceId"));
				params.put("goods_id", data.get("goodsId"));
				params.put("number", data.get("number"));
				params.put("units", data.get("units"));
				params.put("options_id", data.get("optionsId"));
				params.put("price", data.get("price"));
				params.put("cvsNumber", data.get("cvsNumber"));
                params.put("hasStgPrice", data.get("hasStgPrice"));
                params.put("offer_whole_price", data.get("offer_whole_price"));
                params.put("stgPrice", data.get("stgPrice"));
                
                cart.add(params);
                CartHelper.noOpWithList(this, cart);
                break;

			case TYPE_GOODS_DETAIL:
				selectedGoodsId = goodsList.get(position).getGoods_id();
				GoodsItem goodsItem = goodsList.get(position);
				Intent intent = new Intent(SearchResultActivity.this, NewGoodsDetailActivity.class);
				if (obj instanceof String)
				{
					String collectionId = (String) obj;
					intent.putExtra("name", collectionId);
				}
				// The tapped image's drawing cache is stored in AppUtils.logoBitmap for the detail
				// screen.
				if (v instanceof ImageView)
				{
					ImageView imageView = (ImageView) v;
					imageView.setDrawingCacheEnabled(true);
					AppUtils.logoBitmap = imageView.getDrawingCache();
				}
				intent.putExtra("goodsItemId", goodsItem.getGoods_id());
				intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
				startActivity(intent);
				break;

			default:
				break;
		}


	}

	/**
	 * 0=直接返回 1=启动扫码 2=返回搜索
	 */
	private int exitAction = 0;

	@Override
	public void onExit()
	{

		if (exitAction == 0)
		{
			finish();
		}
		// 跳转到扫码
		if (exitAction == 1)
		{

			startActivity(new Intent(SearchResultActivity.this, ScanActivity.class));
			exitAction = 0;
		}
		// 跳转到搜索
		if (exitAction == 2)
		{
			// When the screen was opened from home or a scan, there is no SearchActivity to return
			// to, so a new one is started with the code.
			if (fromHome || fromScan)
			{
				// 如果是首页启动或scanner启动的,搜索结果直接前往SearchActivity
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra("code", code);
				startActivity(intent);
			}
			else
			{
				// 从search启动的,返回search,且对搜索结果不做处理
				if (resultOnBack)
				{
					Intent intent = new Intent();
					intent.putExtra("code", code);
					intent.putExtra("search", keyword);
					setResult(RESULT_CODE_SEARCH, intent);
				}
			}
			exitAction = 0;
			finish();

		}
	}

	/**
	 * 显示热门搜索
	 */
	public void showHotSearch(List<String> hotSearch)
	{
		// The adapter is built even for an empty list, but it is attached only when tags exist.
		hotAdapter = new TagAdapter<String>(hotSearch)
		{
			@Override
			public View getView(FlowLayout parent, int position, String s)
			{
				TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout
						.item_content_layout, null);
				tv.setText(s);
				return tv;
			}
		};

		if (hotSearch == null || hotSearch.size() == 0)
		{
			hotFlowLayout.setVisibility(View.GONE);
			hotTv.setVisibility(View.GONE);
		}
		else
		{
			hotFlowLayout.setVisibility(View.VISIBLE);
			hotTv.setVisibility(View.VISIBLE);
			hotFlowLayout.setAdapter(hotAdapter);
			hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
			{
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent)
				{
					keyword = ((TextView) view).getText().toString();
					// A tag search starts with default sorting and no filters. The sort and filter
					// values are reset before the request is built.
					resetFilters();
					// This search goes straight to the presenter with page 0, without going
					// through loadGoods.
					searchPresenter.searchGoods(true, keyword, code, 0, buildQueryParams());
					mSearchGoodsSch.setText(keyword);
					if (code != null && keyword == null)
					{
						mSearchGoodsSch.setText(code);
					}
					return true;
				}
			});
		}


	}

	/**
	 * 重置筛选
	 */
	private void resetFilters()
	{
		if (filterParams != null)
		{
			filterParams = null;
			updateFilterView();
		}

		sortType = SORT_ORDER;
        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));
        Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceSortV.setCompoundDrawables(null, null, drawable, null);
        priceSortV.setTag(null);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{


			case R.id.add_layout:
				if (ConfigHelper.isVisitor())
				{
					ConfigHelper.showVisitor(this);
					return;
				}
				startActivity(new Intent(this, NewCartActivity.class));
				break;


            //筛选
			case R.id.goods_order_c:
                searchPresenter.loadScreeningData(SearchResultActivity.this, keyword, "");
				break;

			case R.id.comprhsv:
                case R.id.price_sort:
                case R.id.sale_num:
                // A tap during a scroll only stops the scroll. The user has to tap again to change
                // the sort.
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
                {
                    AnimationUtils.stopScroll(mRecyclerView);
                    break;
                }
                sortBy(v.getId());
				break;
			case R.id.iv_back:
			case R.id.search_goods_right:
				finish();
				break;
			// Tapping the search box leaves with exitAction 2, which means going back to the
			// search screen.
			case R.id.search_goods_sch:
				exitAction = 2;
				finish();
				break;
			default:
				break;
		}
	}

    /**
     * 根据点击改变排序(id -> TextView.id 综合/销量/价格)
     * @param id 被点击的排序按钮 id
     */
    private void sortBy(int id) {
        page = 1;
        goodsList.clear();
        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));
        Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
        switch (id)
        {
            case R.id.comprhsv:
                comprhsvV.setTextColor(Color.parseColor("#ff6645"));
                sortType = SORT_ORDER;
                drawable = getResources().getDrawable(R.drawable.filter_price_default);
                break;
            case R.id.sale_num:
                saleSortV.setTextColor(Color.parseColor("#ff6645"));
                sortType = SORT_SALE;
                drawable = getResources().getDrawable(R.drawable.filter_price_default);
                break;
            case R.id.price_sort:
                priceSortV.setTextColor(Color.parseColor("#ff6645"));
                if (priceSortV.getTag() == null)
                {
                    priceSortV.setTag(SORT_PRICE_DESC); //从高到低
                    drawable = getResources().getDrawable(R.drawable.filter_price_down);
                }
                else if (priceSortV.getTag().toString().equals(SORT_PRICE_DESC))
                {
                    priceSortV.setTag(SORT_PRICE_ASC);
                    drawable = getResources().getDrawable(R.drawable.filter_price_up);
                }
                else
                {
                    priceSortV.setTag(SORT_PRICE_DESC);
                    drawable = getResources().getDrawable(R.drawable.filter_price_down);
                }
                sortType = (String) priceSortV.getTag();
                break;

        }
        // The price icon is always replaced. The other buttons reset it to the default arrow.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceSortV.setCompoundDrawables(null, null, drawable, null);
        loadGoods(page, true);
    }

	/**
	 * 显示筛选dialog
	 */
	@Override
	public void showScreeningDialog(ScreeningItemResult.ScreeningData screeningData)
	{
		// The current filterParams are handed to the dialog, which returns new ones through
		// dialogCallback with code 300.
		ScreeningDialog dialog = new ScreeningDialog(this, R.style.Translucent_NoTitle, screeningData, filterParams,
				dialogCallback);
		dialog.setAnimationStyle(R.style.dialog_anim);
		dialog.show();
	}

	/**
	 * 更新商品促销信息
	 */
	@Override
	public void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promotions)
	{
		if (!CollectionUtils.isEmpty(goodsList) && promotions != null)
		{
			for (GoodsItem goods : goodsList)
			{
				GoodsItem.GoodsPromotion cro = promotions.get(goods.getGoods_id());
				if (cro != null && !CollectionUtils.isEmpty(cro.getPromotion_list()))
				{
					goods.setGoodsPromotion(cro);
				}
			}

			if (goodsAdapter != null)
			{
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 更新筛选后 “筛选” TextView 的颜色和图标
	 */
	private void updateFilterView()
	{
		//默认
		if (filterParams == null || (StringUtil.isBlank(filterParams.get("price1")) && StringUtil.isBlank(filterParams.get
				("price2")) && StringUtil.isBlank(filterParams.get("id")) && StringUtil.isBlank(filterParams.get("topic_id")) &&
				(StringUtil.isBlank(filterParams.get("brand")) || "0000".equals(filterParams.get("brand")))) && (filterParams == null || StringUtil.isBlank(filterParams.get("collaborator_id")) || "0000".equals(filterParams.get("collaborator_id"))))
		{
			filterV.setTextColor(Color.parseColor("#222222"));
			Drawable drawable = getResources().getDrawable(R.drawable.filter);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			filterV.setCompoundDrawables(null, null, drawable, null);
		}
		else
		{
			filterV.setTextColor(Color.parseColor("#ff6645"));
			Drawable drawable = getResources().getDrawable(R.drawable.filter_orange);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			filterV.setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The receiver is unregistered before the activity is torn down, so no more cart
		// broadcasts reach it.
		BroadcastHelper.unregisterReceiver(this, cartReceiver);
		super.onDestroy();
		EventBusUtils.unregister(this);
	}


	/**
	 * 订阅购物车变化
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCartEvent(EventCartInfo info)
	{
		// Updates the cart bar from CartHelper's cart data. The null checks cover a null cart
		// result and unbound views.
		NewCartResult.DataBean result = CartHelper.getCartData();
		if (result != null && priceV != null && mTotleGoods != null && mNumber != null)
		{
			// A count of zero hides the badge.
			if (NumberUtil.toDouble(result.getCount()).doubleValue() == 0.0)
			{
				mNumber.setVisibility(View.GONE);
			}
			else
			{
				mNumber.setVisibility(View.VISIBLE);
			}
			mNumber.setText(result.getCount());

			// Joins three string resources around the item count and the total quantity.
			mTotleGoods.setText(getString(R.string.gong_djc) + result.getCount() + getString(R.string.zhongshangpin_sx3) + result.getTotal_quantity() + getString(R.string.ge_e3c));
			priceV.setText(CommonUtils.formatPriceText(result.getTotal_money()));
		}
	}
}
