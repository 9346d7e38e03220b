/*
 * Presenter for the quick-buy goods list: it pages list requests through QuickBuyListModel and
 * turns the results into calls on the view. All pages are collected in the shared
 * QuickBuyActivity.goodsItems list, which the adapters and item handlers also index by position.
 * loadData raises pageNum and sets isLoading before each request. parseData or onFailed (request
 * id 400) clear the flag again, and onFailed steps the page back so the same page can be fetched
 * again. Item taps reach itemActionListener through the adapter and lead to option loading, cart
 * updates or the detail screen.
 */
package com.rs.dhb.quickbuy.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.daggerbase.DaggerActivityHost;
import com.rs.dhb.daggerbase.DaggerBasePresenter;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.view.QuickBuyFragmentView;
import com.rs.dhb.quickbuy.model.QuickBuyListModel;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.text.StringUtil;
import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class QuickBuyPresenter extends DaggerBasePresenter implements QuickBuyContract {


	/**
	 * 刷新
	 */
	public static final int TYPE_REFRESH = 1;
	/**
	 * 加载跟多
	 */
	public static final int TYPE_LOAD_MORE = 2;

	/**
	 * 重新加载
	 */
	public static final int TYPE_RELOAD = 3;



	/**
	 * Cast in the constructor from the host activity, which therefore must implement
	 * QuickBuyFragmentView.
	 */
	public QuickBuyFragmentView view;
	public QuickBuyListModel listModel;

	/**
	 * 页数
	 */
	private int pageNum = 0;
	/**
	 * 当前点击的商品ID
	 */
	private String goodsId;

	/**
	 * 记录排序字段
	 *
	 */
	private String sortType = "brand";

	/**
	 * 排序
	 */
	private String sortOrder;

	/**
	 * isLoading blocks a second load-more while a page request is in flight. isEnd records that
	 * the server marked the last page with "T".
	 */
	private boolean isLoading = false;
	private boolean isEnd = false;


	private Fragment fragment;

	@Inject
	public QuickBuyPresenter(DaggerActivityHost mActivity, Fragment fragment) {
		this.mActivity=mActivity;
		this.fragment=fragment;
		view = (QuickBuyFragmentView)mActivity;
		listModel = new QuickBuyListModel();
	}

	@Override
	public void onFailed(int url_id, Object status) {
		// Only the list request (400) is rolled back. The page is decremented so the next load
		// asks for the same page again, e.g. a failed page 3 leaves pageNum at 2.
		if (url_id == 400) {
			isLoading = false;
			pageNum--;
			view.hideLoading();
		}
	}

	@Override
	public void parseData(int url_id, Object json) {
		switch (url_id) {

			case 400:
				isLoading = false;
				QuickBuyResult result = (QuickBuyResult) JsonUtils.fromJson(json.toString(), QuickBuyResult.class);
				if (result != null && result.getData() != null) {
					List<GoodsItem> items = result.getData().getList();
					if (!CollectionUtils.isEmpty(items)) {
						// New items are merged with locally stored data before being appended to
						// the shared list. With "time" sorting, each buy group label is then kept
						// only on the first of a run of items.
						QuickBuyActivity.goodsItems.addAll(listModel.mergeDBData(items));
						if ("time".equals(sortType)) {
							removeDuplicateGroups(QuickBuyActivity.goodsItems);
						}
					}
					//把之前的loading放隐藏了
					view.hideLoading();
					if (CollectionUtils.isEmpty(QuickBuyActivity.goodsItems)) {
						view.showEmpty();
					} else {
						view.showList(QuickBuyActivity.goodsItems, result.getData().getIs_end());
						// isEnd is only updated when the whole list is non-empty, so an empty
						// result keeps the previous value.
						isEnd = "T".equals(result.getData().getIs_end());
					}
				}
				break;
			//获取到门店多属性
			case 404:
				NOptionsResult optionsResult = (NOptionsResult) JsonUtils.fromJson(json.toString(), NOptionsResult.class);
				if (optionsResult != null && optionsResult.getData() != null) {
					NOptionsResult.NOptionsData optionsData = optionsResult.getData();
					// resultCallback is passed along so that the dialog can refresh the list
					// adapter when it closes.
					view.showOptionsDialog(optionsData,resultCallback);
				}
				break;
			case 424:
				hideProgress(true);
				break;

			default:
				break;
		}
	}

	/**
	 * 加载列表数据
	 *
	 * @param onlyOnline
	 */
	@Override
	public void loadData(boolean onlyOnline, String sortType,String sortOrder,int type) {
		// With isEnd set, load-more stops before the sort fields are replaced. The loading
		// indicator is hidden only for online-only loads.
		if (type==TYPE_LOAD_MORE&&isEnd) {
			if (onlyOnline)
				view.hideLoading();
			return;
		}
		//列表查询方式不一样，数据需要重新重0开始加载
		this.sortType = sortType;
		this.sortOrder = sortOrder;
		switch (type) {
			// Both reload and refresh start again from page 0 and empty the shared list; the
			// increment below turns that into a request for page 1.
			case TYPE_RELOAD:
				//重新从头开始
				pageNum = 0;
				if(QuickBuyActivity.goodsItems!=null) {
					QuickBuyActivity.goodsItems.clear();
				}
				break;
			case TYPE_LOAD_MORE:
				if((isEnd||isLoading)) {
					if (onlyOnline)
						view.hideLoading();
					return;
				}

				break;
			case TYPE_REFRESH:
				pageNum = 0;
				if(QuickBuyActivity.goodsItems!=null) {
					QuickBuyActivity.goodsItems.clear();
				}
				break;

		}
		isLoading = true;
		// The page is raised before the request, so pageNum is always the number of the page last
		// asked for.
		pageNum++;

		listModel.loadData(onlyOnline,fragment, this,this.sortType,this.sortOrder, pageNum + "");
	}

	@Override
	public QuickBuyGoodsListAdapter createAdapter(List<GoodsItem> dataList,String type) {
		QuickBuyGoodsListAdapter adapter = new QuickBuyGoodsListAdapter(dataList,type);
		adapter.setOnBackListener(itemActionListener);
		return adapter;
	}


	/**
	 * 显示编号选项
	 *
	 * @param position
	 * @param tag
	 */
	private void showOptions(int position, Object tag) {
		// The item's id is stored as goodsId for the options request. The adapter's tag is passed
		// on as the request parameter.
		goodsId = QuickBuyActivity.goodsItems.get(position).getGoods_id();
		listModel.loadMultOptions(fragment, tag.toString(), this);
	}

	@Override
	public void onListCleared(List newEots) {
		goodsId = null;
	}

	@Override
	public void reset() {
		pageNum = 0;
		goodsId = null;
		if(QuickBuyActivity.goodsItems!=null) {
			QuickBuyActivity.goodsItems.clear();
		}
	}

	@Override
	public void refresh() {
		hideProgress(false);
	}

	/**
	 * 隐藏刷新动画
	 *
	 * @param success
	 */
	private void hideProgress(boolean success)
	{
		view.finishRefresh();
	}

	private Map<String,Double> numberCache = new HashMap<String,Double>();
	@Override
	public void clearNumbers() {
		numberCache.clear();
	}
	/**
	 * The adapter reports taps with a code: 100 opens the option choices, 200 updates the cart and
	 * 300 opens the detail screen. Other codes are ignored.
	 */
	private GoodsListBigImgAdapter.OnBackListener itemActionListener = new GoodsListBigImgAdapter.OnBackListener() {
		@Override
		public void onBack(final int type,final int position, final Object object,View smallImageView) {
			switch (type) {
				case 100:
					showOptions(position,object);
					break;

				case 200:
					handleCartAdd(position,object,smallImageView);
					break;

				case 300:
					openDetail(position,object,smallImageView);
					break;

			}

		}

	};

	public void openDetail(final int position, final Object object,View imageView) {
		goodsId = QuickBuyActivity.goodsItems.get(position).getGoods_id();
		GoodsItem entity = QuickBuyActivity.goodsItems.get(position);
		Bundle mBundle = new Bundle();
		if (object instanceof String) {
			mBundle.putString("name", (String) object);
		}
		if(imageView instanceof ImageView){
			ImageView iv=(ImageView)imageView;
			iv.setDrawingCacheEnabled(true);
			// The tapped thumbnail's drawing cache is placed in a shared field so that the detail
			// screen can show it.
			AppUtils.logoBitmap = iv.getDrawingCache();
		}

		mBundle.putString("goodsItemId", entity.getGoods_id());
		mBundle.putString("isNoGoods",entity.getIs_out_of_stock());

		view.openGoodsDetail(mBundle);
	}

	/**
	 * 获取或改变商品数量
	 *
	 *
	 */
	private void handleCartAdd(int position,Object object,View imageView) {
		goodsId = QuickBuyActivity.goodsItems.get(position).getGoods_id();
		if(object instanceof CartRequest) {
			CartRequest model = (CartRequest)object;
			List<CartRequest> carts = new ArrayList<CartRequest>();
			carts.add(model);
			CartHelper.addToCart(fragment.getActivity(), carts);
			// The cart is always updated. Only the add animation needs an item id.
			if (goodsId == null) {
				return;
			}

			String oldCountStr = QuickBuyActivity.goodsItems.get(position).getNumber();
			// Non-numeric counts are treated as 0. The animation runs only when the quantity
			// grows: "2" to "3" animates, while "3" to "1" or "2" to "2" does not.
			double oldCount = StringUtil.isNumeric(oldCountStr) ? Double.valueOf(oldCountStr) : 0;
			String newCountStr = model.quantity;
			double newCount = StringUtil.isNumeric(newCountStr)? Double.valueOf(newCountStr) : 0;
			if (oldCount >= newCount) {
				return;
			}
			view.showAddCartAnimation(imageView);
		}
	}
	private ResultCallback resultCallback = new ResultCallback(){

		@Override
		public void callBack(int index, Object obj) {
			// Only index 9999 is acted on, and only when the host fragment is a QuickBuyFragment.
			if(index == 9999 && fragment instanceof QuickBuyFragment){
				((QuickBuyFragment) fragment).refreshAdapter();
			}
		}

	};
	/**
	 * Each item is compared with its predecessor's original group, not the cleared value. Groups
	 * A, A, A, B therefore become A, null, null, B.
	 */
	private void removeDuplicateGroups(List<GoodsItem> items) {
		String lastGroup = null;
		for (int i = 0; i < items.size(); i++) {
			GoodsItem item = items.get(i);
			String group = item.getBuy_group();
			if (lastGroup != null && lastGroup.equals(group)) {
				item.setBuy_group(null);
			}
			lastGroup = group;
		}
	}
}
