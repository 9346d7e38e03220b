package com.rs.dhb.quickbuy.model;

import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.presenter.QuickBuyPresenter;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;

import data.dhb.CartHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quick-buy page's requests: the goods bought before (DingHuo quickBuyList, answered as 400) and a goods'
 * specs (DingHuo goodsMultiOptions, 404); answers go to the presenter's parseData / onFailed. Once a page is in,
 * the listed goods' promotions (Promotion goodsPromotion, 466) are set on the rows, as the other goods lists do,
 * so that an add carries the goods' promotion and the cart prices it as theirs.
 */
public class QuickBuyListModel {
    /**
     * Rows per page, sent as "step".
     */
    public static final int STEP = 20;

    public void loadData(boolean onlyOnline, Fragment fragment, QuickBuyPresenter presenter, String sortType,
                         String sortOrder, String page) {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("sort", sortType);
        // The "order" key is left out when sortOrder is null or empty, rather than sent blank.
        if (!StringUtil.isNullOrEmpty(sortOrder)) {
            val.put("order", sortOrder);
        }
        val.put("page", page);
        val.put("step", String.valueOf(STEP));
        post(fragment, presenter, "DingHuo", "quickBuyList", 400, val);
    }

    public void loadMultOptions(Fragment fragment, String goodsId, QuickBuyPresenter presenter) {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("goods_id", goodsId);
        post(fragment, presenter, "DingHuo", "goodsMultiOptions", 404, val);
    }

    private void loadPromotion(Fragment fragment, QuickBuyPresenter presenter) {
        StringBuilder ids = new StringBuilder();
        for (GoodsItem item : QuickBuyActivity.goodsItems) {
            // Comma-joined ids with no leading comma: goods 12, 15 and 30 give "12,15,30".
            ids.append(ids.length() > 0 ? "," : "").append(item.getGoods_id());
        }
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("goods_id", ids.toString());
        post(fragment, presenter, "Promotion", "goodsPromotion", 466, val);
    }

    /** Sets each row's promotion and redraws the rows with the quantity the cart holds under it. */
    private void setPromotions(Fragment fragment, Object data) {
        OrgPromotionBean bean = JsonUtils.fromJson(data.toString(), OrgPromotionBean.class);
        if (bean == null || bean.getData() == null) {
            return;
        }
        for (GoodsItem item : QuickBuyActivity.goodsItems) {
            GoodsItem.GoodsPromotion promotion = bean.getData().get(item.getGoods_id());
            // A goods with no promotion, or an empty promotion list, keeps whatever promotion it
            // had.
            if (promotion != null && !CollectionUtils.isEmpty(promotion.getPromotion_list())) {
                item.setGoodsPromotion(promotion);
            }
        }
        // The cart key is built from the price id and the promotion, so after promotions are set
        // the cart quantities are looked up again.
        mergeDBData(QuickBuyActivity.goodsItems);
        // Only the quick-buy fragment is redrawn; any other fragment gets its rows updated but not
        // shown.
        if (fragment instanceof QuickBuyFragment) {
            ((QuickBuyFragment) fragment).refreshAdapter();
        }
    }

    /** The rows with the quantity the cart holds of each (the number the page shows and compares with). */
    public List<GoodsItem> mergeDBData(List<GoodsItem> items) {
        for (GoodsItem item : items) {
            CartShowResult.CartShowBean bean = CartHelper.findCartShowBean(item.getGoods_id(),
                    CartHelper.buildCartKeyFor(item.getPrice_id(), item.getGoodsPromotion()));
            // Rows that are not in the cart keep their number and units as they were.
            if (bean != null) {
                item.setNumber(CommonUtils.formatQuantityText(bean.quantity));
                item.setUnits(bean.units);
            }
        }
        return items;
    }

    private void post(final Fragment fragment, final QuickBuyPresenter presenter, String controller, String action, int what,
                      Map<String, String> val) {
        Map<String, String> fields = new HashMap<>();
        fields.put("c", controller);
        fields.put("a", action);
        // Parameters go as one JSON string in "val", beside controller "c" and action "a".
        fields.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFormFragment(fragment, new NetworkCallback() {
            @Override
            public void networkSuccess(int id, Object data) {
                // The promotion answer never reaches the presenter; it only updates the rows
                // already shown.
                if (id == 466) {
                    setPromotions(fragment, data);
                    return;
                }
                // parseData runs first, so goodsItems holds the new page before the promotion ids
                // are taken from it.
                presenter.parseData(id, data);
                // No promotion request for an empty list, which would send an empty goods_id.
                if (id == 400 && !QuickBuyActivity.goodsItems.isEmpty()) {
                    loadPromotion(fragment, presenter);
                }
            }

            @Override
            public void networkFailure(int id, Object msg) {
                // Failures of every request, 466 included, go to the presenter.
                presenter.onFailed(id, msg);
            }
        }, C.BaseUrl, what, fields);
    }
}
