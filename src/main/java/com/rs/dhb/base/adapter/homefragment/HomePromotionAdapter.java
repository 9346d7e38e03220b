/*
 * Binds each row of a quick-adapter list to a title and a ViewPager of promotion cards; every row
 * is a list of promotions of one kind. Before binding, each promotion list gets one synthetic
 * trailing card, and the identity set remembers which cards were added so that rebinding the same
 * list does not append again. The row's ViewPager gets a HomePromotionBannerAdapter over that same
 * list. The click callback built here sends a tapped index to a list, goods or detail screen. Both
 * this adapter and the banner adapter rely on the trailing card staying last.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.OnItemClickListener;
import com.rs.dhb.view.magicviewpager.BannerPageTransformer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class HomePromotionAdapter extends BaseQuickAdapter<List<HomeMidBean.PromotionBean.PromotionListBean>, BaseViewHolder> {

    private Context context;

    /**
     * Identity-based, so only the exact synthetic instances appended here count, whatever their
     * field values.
     */
    private final Set<HomeMidBean.PromotionBean.PromotionListBean> viewAllCards =
            Collections.newSetFromMap(new IdentityHashMap<HomeMidBean.PromotionBean.PromotionListBean, Boolean>());

    @Override
    protected void convert(BaseViewHolder helper, List<HomeMidBean.PromotionBean.PromotionListBean> item) {
        bindPromotions(helper, item);
    }

    public HomePromotionAdapter(@Nullable List<List<HomeMidBean.PromotionBean.PromotionListBean>> data, Context context) {
        super(R.layout.item_home_promotion, data);
        this.context = context;
    }

    protected void bindPromotions(BaseViewHolder helper, final List<HomeMidBean.PromotionBean.PromotionListBean> promotions) {
        // For example, three promotions become four cards on the first bind; on the next bind the
        // last card is found in the set and nothing is added. An empty list always gets the card.
        if (promotions.isEmpty() || !viewAllCards.contains(promotions.get(promotions.size() - 1))) {
            HomeMidBean.PromotionBean.PromotionListBean promotionListBean = new HomeMidBean.PromotionBean.PromotionListBean();
            // Appends a synthetic card whose only data is a resource-image URI; the banner adapter
            // treats the last index as the "view all" card. This mutates the caller's list, so the
            // card is appended only once per list.
            promotionListBean.setPicture_url("res://com.rs.dhb/2131231337");
            viewAllCards.add(promotionListBean);
            promotions.add(promotionListBean);
        }
        // The row title comes from the first card; for an empty input list that is the synthetic
        // card.
        helper.setText(R.id.tv_name, promotions.get(0).getPromotion_type_zh());
        ViewPager viewPager = helper.getView(R.id.vp_image);
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new BannerPageTransformer(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_15_dip), 0.08f));
        // A new banner adapter is built on every bind and captures this row's list and the
        // context.
        HomePromotionBannerAdapter bannerAdapter = new HomePromotionBannerAdapter(context, new com.rs.dhb.utils.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent;
                // The last index is the appended card, for example position 3 of four cards.
                if (position == promotions.size() - 1) {
                    //活动页全部
                    intent = new Intent(context, SaleListActivity.class);
                } else {
                    // Promotion types other than the two compared here fall through to the generic
                    // detail screen.
                    if ("full_gift".equals(promotions.get(position).getPromotion_type())) {
                        //满赠活动跳转到商品
                        intent = new Intent(context, GoodsListActivity.class).putExtra("full_gift_id", promotions.get(position).getPromotion_id());
                    } else if ("full_discounts".equals(promotions.get(position).getPromotion_type())) {
                        //满折活动
                        intent = new Intent(context, FullDiscountDetailActivity.class);
                        intent.putExtra("promotion_id", promotions.get(position).getPromotion_id());
                    } else {
                        //其他的都用促销活动详情展示
                        intent = new Intent(context, SaleDetailActivity.class);
                        intent.putExtra("promotion_id", promotions.get(position).getPromotion_id());
                    }
                }
                context.startActivity(intent);
            }
        }, promotions);

        viewPager.setAdapter(bannerAdapter);
    }

}
