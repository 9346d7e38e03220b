package com.rs.dhb.search.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.search.model.SearchResultModel;
import com.rs.dhb.search.view.SearchResultView;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the search results screen: pages of goods found by keyword, scanned code or cart items (DingHuo
 * searchGoods, 30 a page), the filter choices, a goods' specs, the promotions of the goods shown, and the record of
 * each search (DingHuo searchRecord), from which the server draws its hot searches.
 */
public class SearchPresenter implements NetworkCallback {
    /**
     * networkSuccess tells the answers apart by these codes, so each must stay distinct.
     */
    public static final int SEARCH = 400;
    public static final int OPTIONS = 404;
    public static final int SCREENING = 406;
    public static final int PROMOTIONS = 466;
    public static final int RECORD = 420;
    /** Results a page (the screen starts the next page 15 rows before the end of each 30). */
    public static final int STEP = 30;

    /**
     * The activity is both the request context and the view that gets the answers.
     */
    private final SearchResultActivity activity;
    private final SearchResultView view;
    private final GoodsListModel model = new GoodsListModel();

    public SearchPresenter(SearchResultActivity activity) {
        this.activity = activity;
        this.view = activity;
    }

    /** A page of the goods matching the keyword (name, number, model or barcode) or the code, with sort and filters. */
    public void searchGoods(boolean animate, String keyword, String code, int page, Map<String, String> params) {
        // A copy, so the keys added here never land in the caller's map; params must not be null.
        Map<String, String> val = new HashMap<>(params);
        // Keyword and code are each sent only when non-empty, and both may go in one request.
        if (!StringUtil.isNullOrEmpty(keyword)) {
            val.put("search_content", keyword);
        }
        if (!StringUtil.isNullOrEmpty(code)) {
            val.put("code", code);
        }
        val.put("page", String.valueOf(page));
        val.put("step", String.valueOf(STEP));
        search(animate, val);
    }

    /** The goods of the cart items just confirmed (goods_id, price_id, number, units...), with its related goods. */
    public void loadCartGoods(String goodsId, String cartJson) {
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        val.put("cart", cartJson);
        // Cart searches send no page or step, and they always show the loading dialog.
        search(true, val);
    }

    private void search(boolean animate, Map<String, String> val) {
        if (animate) {
            LoadingDialog.showLoading(activity, "");
        }
        // skey is put last, so it overrides any "skey" the caller passed in params.
        val.put("skey", AppUtils.channelCode);
        post("searchGoods", SEARCH, val);
    }

    private void post(String action, int what, Map<String, String> val) {
        Map<String, String> fields = new HashMap<>();
        fields.put("c", "DingHuo");
        fields.put("a", action);
        // The whole request goes as JSON in the single form field "val", beside c and a.
        fields.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFormActivity(activity, this, C.BaseUrl, what, fields);
    }

    /** The list rows of a page (none for a missing list). */
    public List<GoodsItem> toGoodsItems(List<GoodsItem> list) {
        // A copy, so changes to the screen's list never touch the parsed answer.
        return list == null ? new ArrayList<GoodsItem>() : new ArrayList<>(list);
    }

    /** The promotions of the goods shown. */
    public void loadPromotions(List<GoodsItem> goods) {
        // Ids are joined with commas and null ids are skipped; goods 5, null, 9 gives "5,9". The
        // goods list must not be null.
        StringBuilder ids = new StringBuilder();
        for (GoodsItem g : goods) {
            if (g.getGoods_id() != null) {
                ids.append(ids.length() == 0 ? "" : ",").append(g.getGoods_id());
            }
        }
        // With no ids, no request is sent and no PROMOTIONS answer comes.
        if (ids.length() > 0) {
            model.loadPromotion(activity, ids.toString(), this);
        }
    }

    /** Tells the server what was searched and how many goods it found. */
    public void recordSearch(String keyword, String count) {
        // Searches without a keyword, such as code-only ones, are not recorded.
        if (StringUtil.isNullOrEmpty(keyword)) {
            return;
        }
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("search_content", keyword);
        val.put("count", count);
        post("searchRecord", RECORD, val);
    }

    public void loadGoodsOptions(Activity activity, String goodsId) {
        model.loadMultOptions(activity, goodsId, this);
    }

    public void loadScreeningData(Activity activity, String keyword, String category) {
        model.loadScreeningData(activity, keyword, "", category, this);
    }

    @Override
    public void networkSuccess(int what, Object data) {
        // Hidden on every answer, including those that never showed the dialog.
        LoadingDialog.hideLoading();
        switch (what) {
            case SEARCH:
                SearchResultModel result = JsonUtils.fromJson(data.toString(), SearchResultModel.class);
                // A null parse reaches the view as null, not as an empty page.
                view.onLoadSuccess(what, result == null ? null : result.getData());
                break;
            case OPTIONS:
                NOptionsResult options = JsonUtils.fromJson(data.toString(), NOptionsResult.class);
                if (options != null && options.getData() != null) {
                    view.showOptionsDialog(options.getData());
                }
                break;
            case SCREENING:
                ScreeningItemResult screening = JsonUtils.fromJson(data.toString(), ScreeningItemResult.class);
                if (screening != null && screening.getData() != null) {
                    view.showScreeningDialog(screening.getData());
                }
                break;
            case PROMOTIONS:
                OrgPromotionBean promotions = JsonUtils.fromJson(data.toString(), OrgPromotionBean.class);
                if (promotions != null) {
                    // The promotion data may be null and is passed on as is.
                    view.updatePromotions(promotions.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int what, Object msg) {
        LoadingDialog.hideLoading();
        // Only search failures reach the view; failed options, filters, promotions and records
        // only hide the dialog.
        if (what == SEARCH) {
            view.onLoadFailure(what, msg);
        }
    }
}
