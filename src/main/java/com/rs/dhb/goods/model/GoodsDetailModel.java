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

/**
 * The goods detail page's requests (GoodsDetailPresenter); each posts c, a and val (skey and the values) and
 * answers under its own what-code: 405 detail, 404 specs, 420 favourite, 460 IM account, 465 share settings,
 * 458 share data, 426 related goods.
 */
public class GoodsDetailModel {

    /** 商品详情; fullGiftId narrows the detail to a full-gift promotion's view of the goods. */
    public void loadDetailData(Activity activity, String goodsId, String fullGiftId, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        // Sent only when set, so a plain detail request carries goods_id alone.
        if (!StringUtil.isNullOrEmpty(fullGiftId)) {
            val.put("full_gift_id", fullGiftId);
        }
        post(activity, "DingHuo", "goodsDetail", val, 405, callback);
    }

    /** 商品规格 */
    public void loadOptionsData(Activity activity, String goodsId, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        post(activity, "DingHuo", "goodsMultiOptions", val, 404, callback);
    }

    /** 收藏/取消收藏 */
    public void likeGoods(Activity activity, String goodsId, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        post(activity, "DingHuo", "followGoods", val, 420, callback);
    }

    /** IM账号 (the goods id is not part of the request: the account is the signed-in customer's) */
    public void getImAccount(Activity activity, String goodsId, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("from", "android");
        // "appname" goes at the top level of the form, beside c, a and val, not inside val.
        Map<String, String> extra = new HashMap<>();
        extra.put("appname", "IM");
        post(activity, "Index", "getIMaccount", val, 460, callback, extra);
    }

    /** 分享设置: is_diy, share_title, price */
    public void loadShareInfo(Activity activity, String goodsId, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        post(activity, "DingHuo", "shareGoods", val, 465, callback);
    }

    /** 分享数据 with the title and price chosen in the share dialog */
    public void loadShareData(Activity activity, String goodsId, String title, String price, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        // An empty title or price is left out rather than sent empty.
        if (!StringUtil.isNullOrEmpty(title)) {
            val.put("share_title", title);
        }
        if (!StringUtil.isNullOrEmpty(price)) {
            val.put("price", price);
        }
        post(activity, "DingHuo", "shareGoodsData", val, 458, callback);
    }

    /** 相关商品 */
    public void loadRelationGoods(Activity activity, String goodsId, NetworkCallback callback) {
        // No loading dialog, so the related goods load without blocking the page.
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        post(activity, "DingHuo", "relationGoods", val, 426, callback);
    }

    private void post(Activity activity, String c, String a, Map<String, String> val, int what, NetworkCallback callback) {
        post(activity, c, a, val, what, callback, null);
    }

    private void post(Activity activity, String c, String a, Map<String, String> val, int what, NetworkCallback callback,
                      Map<String, String> extra) {
        // Adds skey to the caller's own map, so every request carries it.
        val.put("skey", AppUtils.channelCode);
        Map<String, String> fields = new HashMap<>();
        // Extra fields go in first; c, a and val are put afterwards, so an extra key with one of
        // those names is overwritten.
        if (extra != null) {
            fields.putAll(extra);
        }
        fields.put("c", c);
        fields.put("a", a);
        // val travels as one JSON text field, e.g. val={"goods_id":"12",...}.
        fields.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFormActivity(activity, callback, C.BaseUrl, what, fields);
    }
}
