/*
 * Connects the goods list screen to GoodsListModel: the load methods forward their arguments to
 * the model with one shared callback. The callback parses each response by tag and reports it to
 * GoodsLoadCallback. Parsed results that are null or lack data are dropped without notice. Any
 * failure, whatever its tag, hides the loading indicator; among successes, only tag 424 does.
 */
package com.rs.dhb.goods.presenter;

import android.app.Activity;

import com.rs.dhb.goods.detail.GoodsLoadCallback;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListPresenter {

    private GoodsListModel model;
    private GoodsLoadCallback view;

    public GoodsListPresenter(GoodsLoadCallback view) {
        this.view = view;
        this.model = new GoodsListModel();
    }

    public void loadData(boolean isUnitChanged, Activity activity, String brandId, String categoryId, String keyword, String sort, String order, String lowPrice, String highPrice, String minPrice, String maxPrice, boolean hasStock, int offset, int limit, String hostShoppingId, String params) {
        // The model takes the arguments in a different order: hostShoppingId moves to third place
        // and the callback goes before params, so both signatures must change together.
        model.loadData(isUnitChanged, activity, hostShoppingId, brandId, categoryId, keyword, sort, order, lowPrice, highPrice, minPrice, maxPrice, hasStock, offset, limit, callback, params);
    }

    public List<GoodsItem> processGoodsList(List<GoodsItem> dataList) {
        // Returns the same list instance unchanged.
        return dataList;
    }

    public void loadScreeningData(Activity activity, String brandId, String unitId, String categoryId) {
        model.loadScreeningData(activity, brandId, unitId, categoryId, callback);
    }

    public void loadMultOptions(Activity activity, String goodsId) {
        model.loadMultOptions(activity, goodsId, callback);
    }

    /**
     * 加载组织协同促销数据
     */
    public void loadPromotion(Activity activity, String goodsId) {
        // A null goods id issues no request, so onPromotionsLoaded is not called for it.
        if (goodsId != null) {
            model.loadPromotion(activity, goodsId, callback);
        }
    }


    private NetworkCallback callback = new NetworkCallback() {
        @Override
        public void networkSuccess(int tag, Object data) {
            switch (tag) {
                case 404:
                    NOptionsResult optionsResult = JsonUtils.parseObject(data.toString(), NOptionsResult.class);
                    if (optionsResult != null && optionsResult.getData() != null) {
                        view.onOptionsLoaded(optionsResult.getData());
                    }
                    break;
                case 424:
                    // A parse error here is only printed; loading is still hidden afterwards.
                    JSONObject object = null;
                    try {
                        object = new JSONObject(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.hideLoading();
                    break;
                case 400:
                    GoodsResult result = JsonUtils.parseObject(data.toString(), GoodsResult.class);
                    if (result != null && result.getData() != null) {
                        view.onGoodsLoaded(result.getData());
                    }
                    break;
                case 406:
                    ScreeningItemResult screeningItemResult = JsonUtils.parseObject(data.toString(), ScreeningItemResult.class);
                    if (screeningItemResult != null && screeningItemResult.getData() != null) {
                        view.onScreeningLoaded(screeningItemResult.getData());
                    }
                    break;
                case 466:
                    // Unlike the other cases, this checks data for null before calling toString,
                    // and it parses with parseBean plus a cast instead of parseObject.
                    if(data != null){
                        OrgPromotionBean result3 = (OrgPromotionBean) JsonUtils.parseBean(data.toString(), OrgPromotionBean.class);
                        if(result3 != null && result3.getData() != null){
                            view.onPromotionsLoaded(result3.getData());
                        }
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int tag, Object msg) {
            // Hiding the loader on every failure covers the options, screening and promotion
            // requests too, not only the list load.
            view.hideLoading();
        }
    };


}
