/*
 * Builds its layout in code: a title, an empty-text line and a ListView. onCreate posts
 * getIndexPageMiddle under id 2020. networkSuccess flattens four promotion lists into promotions
 * and mirrors each one as a text row in the adapter. A row click reads promotions at the same
 * position, so the two lists must stay parallel, index for index.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotions page the home page and goods detail open ("view all" promotions): the shop's promotions
 * (DingHuo getIndexPageMiddle, as the home page reads them), each opening its page as the home page's cards do.
 */
public class SaleListActivity extends DHBActivity implements NetworkCallback {
    /**
     * Kept in the same order as the adapter's rows, so a clicked position maps straight to its
     * promotion.
     */
    private final List<HomeMidBean.PromotionBean.PromotionListBean> promotions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.cuxiaohuodong_hm12);
        root.addView(title);
        emptyV = new TextView(this);
        emptyV.setText(R.string.zanwucuxiao_p7k);
        root.addView(emptyV);
        ListView list = new ListView(this);
        // Android saves a view's state only when the view has an id, so the id lets the list keep
        // its state, such as its scroll position.
        list.setId(R.id.sale_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // Relies on networkSuccess filling promotions and the adapter in one pass. Before the
        // first answer both are empty, so there is nothing to click.
        list.setOnItemClickListener((parent, view, position, id) -> open(promotions.get(position)));
        root.addView(list);
        setContentView(root);

        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getIndexPageMiddle");
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postContextSimple(this, C.BaseUrl, 2020, params);
    }

    /**
     * "full_gift" opens the goods list filtered by full_gift_id, and "full_discounts" opens the
     * full-discount detail. Any other type, null included since equals(null) is false, falls to
     * the sale detail page.
     */
    private void open(HomeMidBean.PromotionBean.PromotionListBean p) {
        Intent intent;
        if ("full_gift".equals(p.getPromotion_type())) {
            intent = new Intent(this, GoodsListActivity.class).putExtra("full_gift_id", p.getPromotion_id());
        } else if ("full_discounts".equals(p.getPromotion_type())) {
            intent = new Intent(this, FullDiscountDetailActivity.class).putExtra("promotion_id", p.getPromotion_id());
        } else {
            intent = new Intent(this, SaleDetailActivity.class).putExtra("promotion_id", p.getPromotion_id());
        }
        AppUtils.startActivityWithSlideRight(intent, this);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // A missing or unreadable answer returns early and leaves the page as it was. The empty
        // text is visible by default, so it stays shown.
        HomeMidBean mid = JsonUtils.fromJson(result.toString(), HomeMidBean.class);
        if (mid == null || mid.getData() == null) {
            return;
        }
        HomeMidBean.PromotionBean data = mid.getData();
        promotions.clear();
        // Concatenated in a fixed order: group, special, buy, full. A null list is skipped. For
        // example, 2 group, null special, 1 buy and 3 full give 6 rows: positions 0–1 group, 2 buy
        // and 3–5 full.
        for (List<HomeMidBean.PromotionBean.PromotionListBean> kind : new List[]{data.getPromotion_group_list(),
                data.getPromotion_special_list(), data.getPromotion_buy_list(), data.getPromotion_full_list()}) {
            if (kind != null) {
                promotions.addAll(kind);
            }
        }
        // Cleared first so a repeated answer replaces the rows instead of appending duplicates.
        adapter.clear();
        for (HomeMidBean.PromotionBean.PromotionListBean p : promotions) {
            // A row reads name, two spaces, then status; "Spring sale" with status "running" shows
            // "Spring sale  running".
            adapter.add(p.getPromotion_name() + "  " + p.getPromotion_status());
        }
        // The empty text shows only when all four lists are null or empty.
        emptyV.setVisibility(promotions.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * A failed request changes nothing: the list stays empty and the empty text stays visible.
     */
    @Override
    public void networkFailure(int what, Object result) {
    }
}
