/*
 * Sends the goods-related requests for the ordering screens: the goods list with its filters and
 * paging, the options of one multi-option good, the promotions of one good and the data used for
 * screening. Each method collects its parameters in a map, turns that map into JSON under the
 * "val" form field next to a "c" controller name and an "a" action name, and posts the form to
 * C.BaseUrl through HttpRequestUtils.postFormActivity. Results go to the caller's NetworkCallback
 * rather than being returned. The methods share no instance state; the only shared input is the
 * static AppUtils.channelCode sent as "skey".
 */
package com.rs.dhb.goods.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class GoodsListModel {
    public static final int DATESRC_CART = 1;
    public static final int DATESRC_OPTIONS = 2;

    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int MINUS = 3;

    /**
     * 加载商品列表
     */
    public void loadData(boolean showProgress, Activity activity, String topicId, String searchContent, String barcode,
                         String sortString,
                         String goodsType, String minPrice, String maxPrice, String brandId, String collaboratorId, String categoryId,
                         boolean isPingyin, int page, int step, NetworkCallback callback, String fullGiftId) {
        // Only this method lets the caller skip the loading dialog; the other three always show
        // it.
        if (showProgress) {
            LoadingDialog.show(activity, "加载中...");
        }
        String url = C.BaseUrl;
        Map<String, String> dhb = new HashMap<>();
        // Each filter is added only when StringUtil.isNullOrEmpty rejects it, so an absent filter
        // is left out of the request rather than sent empty.
        if (!StringUtil.isNullOrEmpty(sortString)) {
            dhb.put("sort", sortString);
        }
        if (!StringUtil.isNullOrEmpty(topicId)) {
            dhb.put("topic_id", topicId);
        }
        if (!StringUtil.isNullOrEmpty(searchContent)) {
            dhb.put("search_content", searchContent);
        }
        if (!StringUtil.isNullOrEmpty(barcode)) {
            dhb.put("barcode", barcode);
        }
        if (!StringUtil.isNullOrEmpty(goodsType)) {
            dhb.put("goods_type", goodsType);
        }
        if (!StringUtil.isNullOrEmpty(minPrice)) {
            dhb.put("min_price", minPrice);
        }
        if (!StringUtil.isNullOrEmpty(maxPrice)) {
            dhb.put("max_price", maxPrice);
        }
        if (!StringUtil.isNullOrEmpty(brandId)) {
            dhb.put("brand_id", brandId);
        }
        if (!StringUtil.isNullOrEmpty(collaboratorId)) {
            dhb.put("collaborator_id", collaboratorId);
        }
        if (!StringUtil.isNullOrEmpty(fullGiftId)) {
            dhb.put("full_gift_id", fullGiftId);
        }
        if (!StringUtil.isNullOrEmpty(categoryId)) {
            dhb.put("category_id", categoryId);
        }


        // Sent with every request, whatever filters are set.
        dhb.put("skey", AppUtils.channelCode);

        // Paging is always sent. For example, page 2, step 10 and searchContent "tea" with every
        // other filter null give a map holding only search_content, skey, page "2" and step "10".
        dhb.put("page", String.valueOf(page));
        dhb.put("step", String.valueOf(step));

        // The outer form carries three fields: the controller name, the action name and the
        // JSON-encoded parameter map.
        Map<String, String> fields = new HashMap<>();
        fields.put("c", "DingHuo");
        fields.put("a", "goodsList");
        fields.put("val", JsonUtils.toJson(dhb));
        // Each of the four methods passes its own integer here (400, 404, 466 and 406).
        HttpRequestUtils.postFormActivity(activity, callback, url,
                400, fields);
    }

    /**
     * 加载多属性商品
     */
    public void loadMultOptions(Activity activity, String goods_id, NetworkCallback callback) {
        // The dialog is shown before the request is built, regardless of the arguments.
        LoadingDialog.show(activity, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> dhb = new HashMap<>();
        dhb.put("skey", AppUtils.channelCode);
        // goods_id is added without an emptiness check, unlike the optional filters in loadData.
        dhb.put("goods_id", goods_id);

        Map<String, String> fields = new HashMap<>();
        fields.put("c", "DingHuo");
        fields.put("a", "goodsMultiOptions");
        fields.put("val", JsonUtils.toJson(dhb));
        HttpRequestUtils.postFormActivity(activity, callback, url,
                404, fields);
    }
    /**
     * 加载商品促销活动
     */
    public void loadPromotion(Activity activity, String goods_id, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> dhb = new HashMap<>();
        dhb.put("skey", AppUtils.channelCode);
        dhb.put("goods_id", goods_id);

        Map<String, String> fields = new HashMap<>();
        // Uses the "Promotion" controller, while the other three requests use "DingHuo".
        fields.put("c", "Promotion");
        fields.put("a", "goodsPromotion");
        fields.put("val", JsonUtils.toJson(dhb));
        HttpRequestUtils.postFormActivity(activity, callback, url,
                466, fields);
    }

    /**
     * 获取筛选数据
     */
    public void loadScreeningData(Activity activity,
                                  String topicOrSearch, String brandData, String category, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> dhb = new HashMap<>();
        dhb.put("skey", AppUtils.channelCode);
        // Only the search text and the category become request parameters; each is added only when
        // non-empty.
        if (!StringUtil.isNullOrEmpty(topicOrSearch))
            dhb.put("search_content", topicOrSearch);
        if (!StringUtil.isNullOrEmpty(category))
            dhb.put("category_id", category);

        Map<String, String> fields = new HashMap<>();
        fields.put("c", "DingHuo");
        fields.put("a", "goodsScreening");
        fields.put("val", JsonUtils.toJson(dhb));
        HttpRequestUtils.postFormActivity(activity, callback, url,
                406, fields);
    }

}
