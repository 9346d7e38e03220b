/*
 * Sits between the home screen and its data model. Public methods forward load requests to
 * HomeModel, and one callback turns each response into calls on the HomeView, routed by an integer
 * flag. Three replies chain: the top-section reply starts the middle-section load, and the middle
 * reply starts bottom page 1. Every successful reply ends by dismissing the loading dialog,
 * whatever its flag. A failure only tells the view that loading is complete.
 */
package com.rs.dhb.home.presenter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeModel;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.home.view.HomeView;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter {

 

	private HomeView view;
	private HomeModel model;
 
	/**
	 * The view must also be a Fragment, because it is cast to one for the model; any other
	 * HomeView throws ClassCastException here.
	 */
	public HomePresenter(HomeView view){
		this.view = view;
		// networkCallback is set by a field initializer, which Java runs before this constructor
		// body, so the model receives a non-null callback.
		model = new HomeModel((Fragment)view, networkCallback);
	}

	public void logout(){
		this.model.logout();
	}

	public void loadHomeTop(){
		this.model.loadHomeTopData();
	}

	public void loadMultiOptions(String type) {
		model.loadMultiOptions(type);
	}


	public void loadVersion() {
		model.loadVersion();
	}

	public void loadSystemSet(){
		model.loadSystemSet();
	}
	public void openPush() {
		model.openPush();
	}


	/**
	 * The flag argument selects the branch. Most branches parse result as JSON into their own
	 * response type and skip the view when parsing yields no data.
	 */
	private NetworkCallback networkCallback = new NetworkCallback() {
		
		@Override
		public void networkSuccess(int flag, Object result) {
			switch (flag) {
			case 100://首页初始化
				APPConfigResult configResult = JsonUtils.fromJson(result.toString(),APPConfigResult.class);

				if (null != configResult && null != configResult.getData()) {
					view.showAppConfig(configResult.getData());
					view.showLoading(configResult.getData().isIs_noread());
					// "T" means verification is required
                    view.showEmptyState(configResult.getData().getNeed_verificate().equals("T"));
				}
				break;
			case 2021://首页top与GG
				// The middle load starts before this reply is parsed, so it still runs when the
				// top data is missing.
				loadHomeMidData();
                HomeTopBean topData = JsonUtils.fromJson(result.toString(),HomeTopBean.class);

                if (topData == null || topData.getData() == null) {
                    // A missing top payload still passes null to the banners, and the other top
                    // sections are not called.
                    view.showBanners(null);
                    break;
                }
                HomeTopBean.HomeTopData data = topData.getData();

                view.showBanners(data.getBanner());
				view.showMessages(data.getMsg_list());
				view.showTags(data.getTags());
				view.showCategories(data.getCategory_list());
				view.showBrands(data.getBrand_list());
				view.showRefreshedBanners(data.getWeb_push());
				break;
			case 2020://首页中级数据
				// Requests bottom page 1 with a null list argument before parsing, so the bottom
				// section loads even when this reply is empty.
				loadHomeBottomData(null,1);
				HomeMidBean midData = JsonUtils.fromJson(result.toString(),HomeMidBean.class);
                if (midData == null || midData.getData() == null) {
                    break;
                }
                HomeMidBean.PromotionBean promotionBean = midData.getData();
                // Only non-empty lists are kept, in the fixed order group, special, buy, full. For
                // example, if only the special and full lists have items, the view gets two
                // entries: special, then full.
                List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotionList = new ArrayList<>();
                if (promotionBean.getPromotion_group_list() != null && promotionBean.getPromotion_group_list().size() > 0) {
                    promotionList.add(promotionBean.getPromotion_group_list());
                }
                if (promotionBean.getPromotion_special_list() != null && promotionBean.getPromotion_special_list().size() > 0) {
                    promotionList.add(promotionBean.getPromotion_special_list());
                }
                if (promotionBean.getPromotion_buy_list() != null && promotionBean.getPromotion_buy_list().size() > 0) {
                    promotionList.add(promotionBean.getPromotion_buy_list());
                }
                if (promotionBean.getPromotion_full_list() != null && promotionBean.getPromotion_full_list().size() > 0) {
                    promotionList.add(promotionBean.getPromotion_full_list());
                }
                view.showPromotionGroups(promotionList);
                // A non-empty package list is shown with adapterListener attached; otherwise the
                // view is told to finish loading more.
                if (!CollectionUtils.isEmpty(promotionBean.getPromotion_package_list())) {
                    view.showComboList(promotionBean.getPromotion_package_list(),adapterListener);
                } else {
                    view.finishLoadMore();
                }

				break;
			case 2022://首页底部数据
				HomeBottomBean bottomData = JsonUtils.fromJson(result.toString(),HomeBottomBean.class);
                if (bottomData != null) {
                    view.showHomeBottom(bottomData.getData());
                }
				break;
			case 404:
				NOptionsResult optionsResult = JsonUtils.fromJson(result.toString(),NOptionsResult.class);

				if (optionsResult == null || optionsResult.getData() == null) {
					break;
				}
				view.showOptions(optionsResult.getData());
				break;
			case 608://版本Ver
				UpdateDHBResult updateResult = JsonUtils.fromJson(result.toString(),UpdateDHBResult.class);

				if (null != updateResult && null != updateResult.getData()) {
					view.showUpdate(updateResult.getData());
				}
				break;

			case 466://公司开启促销
				if (result != null){

					OrgPromotionBean proBean = JsonUtils.parseJson(result.toString(),OrgPromotionBean.class);

                    if (proBean != null && proBean.getData() != null) {
                        view.showGoodsPromotions(proBean.getData());
                    }
				}
				break;
			case 423:
				view.showMessage(result.toString());
				break;
			case 424:
				view.finishRefresh();
				break;
			case 2010:
				// A local declared in a switch block stays in scope to the end of the block, so
				// this name hides the HomeModel field in the later cases too.
				DiscountsModel model = JsonUtils.fromJson(result.toString(),DiscountsModel.class);
                if (model != null && model.getData() != null) {
                    view.showDiscounts(model.getData());
                }
				break;
			case 902:
				view.dismissDialog();
				break;
			case 407:
				view.resetList();
				break;
			default:
				break;
			}
			// Runs after every flag, unrecognised ones included, because each branch exits with
			// break, not return.
			LoadingDialog.dismiss();
		}
		
		@Override
		public void networkFailure(int flag, Object result) {
            // Failures of any flag end here without reading result or dismissing the loading
            // dialog.
            view.onLoadComplete();

		}
	};


	public void loadHomeMidData(){
		model.loadHomeMidData();
	}

	public void loadHomeBottomData(String tempPromotionList, int page){
		model.loadHomeBottomData(tempPromotionList, page);
	}



	private ItemClickListener adapterListener = new ItemClickListener() {
		@Override
		public void adapterViewClicked(int viewType, View view, Object data) {
            // The qualified HomePresenter.this.view is needed because the parameter named view
            // hides the field. A null item shows an empty tip.
            HomePresenter.this.view.showTip(data != null ? data.toString() : "");
		}

		@Override
		public void valueChange(int position, Object data) {

		}
	};

	/**
	 * Joins the goods ids into one comma-separated string. For example, ids 5 and 9 build "5,9,"
	 * and the trailing comma is then cut to give "5,9". An empty list sends nothing, which also
	 * keeps deleteCharAt from running on an empty builder.
	 */
	public void loadPromotionByGoods(List<GoodsItem> goodsLists) {

		if (!CollectionUtils.isEmpty(goodsLists)) {

			StringBuilder sb = new StringBuilder();

			for (GoodsItem goodsV111 : goodsLists) {
				sb.append(goodsV111.getGoods_id() + ",");
			}

			sb.deleteCharAt(sb.length() - 1);

			loadPromotion(sb.toString());
		}
	}


	private void loadPromotion(String goodIDs) {
		if(goodIDs != null){
			model.loadPromotion(goodIDs);
		}
	}

	public void loadDiscounts() {
		model.loadDiscounts();
	}

}
