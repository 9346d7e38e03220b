/*
 * Turns each category-tab action into one form post: a public method gathers its parameters in a
 * fresh map, then post adds the channel key, wraps the map as JSON in the val field beside the
 * controller c and action a, and hands it to HttpRequestUtils with the fragment. The request
 * number travels with the call so a shared callback can tell which answer arrived.
 */
package com.rs.dhb.categry.model;

import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The category tab's requests, answered by number: 303 the category tree, 400 a goods page, 404 a goods' specs,
 * 406 the filter choices, 466 the goods' promotions (the same actions GoodsListModel sends from an activity).
 */
public class CategoryModel {

    public void loadCategory(Fragment fragment, NetworkCallback callback) {
        post(fragment, callback, "DingHuo", "categoryList", 303, new HashMap<String, String>());
    }

    /** A goods page; each filter is sent only when it is set. */
    public void loadData(boolean showProgress, Fragment fragment, String topicId, String searchContent, String sort,
                         String goodsType, String minPrice, String maxPrice, String brandId, String collaboratorId,
                         String categoryId, int page, int step, NetworkCallback callback) {
        if (showProgress) {
            // The dialog is only opened here; this class never closes it, so whoever handles the
            // answer must.
            LoadingDialog.show(fragment.getContext(), "加载中...");
        }
        Map<String, String> dhb = new HashMap<>();
        putIfSet(dhb, "topic_id", topicId);
        putIfSet(dhb, "search_content", searchContent);
        putIfSet(dhb, "sort", sort);
        putIfSet(dhb, "goods_type", goodsType);
        putIfSet(dhb, "min_price", minPrice);
        putIfSet(dhb, "max_price", maxPrice);
        putIfSet(dhb, "brand_id", brandId);
        putIfSet(dhb, "collaborator_id", collaboratorId);
        putIfSet(dhb, "category_id", categoryId);
        // Paging is always sent, even as 0: page 2 with step 20 goes out as "2" and "20".
        dhb.put("page", String.valueOf(page));
        dhb.put("step", String.valueOf(step));
        post(fragment, callback, "DingHuo", "goodsList", 400, dhb);
    }

    public void loadMultOptions(Fragment fragment, String goodsId, NetworkCallback callback) {
        Map<String, String> dhb = new HashMap<>();
        // Sent as given, without the empty check the filters get.
        dhb.put("goods_id", goodsId);
        post(fragment, callback, "DingHuo", "goodsMultiOptions", 404, dhb);
    }

    public void loadScreeningData(Fragment fragment, String searchContent, String categoryId, NetworkCallback callback) {
        Map<String, String> dhb = new HashMap<>();
        putIfSet(dhb, "search_content", searchContent);
        putIfSet(dhb, "category_id", categoryId);
        post(fragment, callback, "DingHuo", "goodsScreening", 406, dhb);
    }

    /** goodsIds: "id1,id2,...". */
    public void loadPromotion(Fragment fragment, String goodsIds, NetworkCallback callback) {
        Map<String, String> dhb = new HashMap<>();
        // The joined ids stay one value, e.g. "12,15" is sent unsplit.
        dhb.put("goods_id", goodsIds);
        post(fragment, callback, "Promotion", "goodsPromotion", 466, dhb);
    }

    private static void putIfSet(Map<String, String> dhb, String key, String value) {
        // Null and empty are both dropped, so an unset filter is absent rather than blank: sort ""
        // sends no sort key.
        if (!StringUtil.isNullOrEmpty(value)) {
            dhb.put(key, value);
        }
    }

    private static void post(Fragment fragment, NetworkCallback callback, String c, String a, int what,
                             Map<String, String> dhb) {
        // Written into the caller's map last, so it replaces any skey already there.
        dhb.put("skey", AppUtils.channelCode);
        Map<String, String> fields = new HashMap<>();
        fields.put("c", c);
        fields.put("a", a);
        // All parameters travel JSON-encoded inside this one field, not as separate form fields.
        fields.put("val", JsonUtils.toJson(dhb));
        HttpRequestUtils.postFormFragment(fragment, callback, C.BaseUrl, what, fields);
    }
}
