/*
 * Defines what a home screen implementation must handle: loading, refresh and load-more state;
 * each content block delivered as already-parsed beans (banners, categories, tags, brands,
 * messages, discounts, promotion groups, combos, the bottom list, cart packages); and tips,
 * messages, dialogs and app configuration. The order of these calls is set by whoever makes them,
 * and the interface itself keeps no state.
 */
package com.rs.dhb.home.view;

import android.graphics.Bitmap;

import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeMultiResult;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.me.bean.UpdateDHBResult;

import java.util.List;
import java.util.Map;

public interface HomeView {

    void showLoading(boolean isLoading);
    void showAdvert(HomeMultiResult.HomeMultiData.Advert advert, Bitmap bitmap);
    void showUpdate(UpdateDHBResult.UpdateDHBData updateDHBData);
    void showBanners(List<HomeTopBean.HomeTopData.BannerBean> list);
    void showCategories(List<HomeTopBean.HomeTopData.CategoryListBean> list);
    void showTags(List<HomeTopBean.HomeTopData.TagsBean> list);

    void showTip(String str);
    void showDiscounts(DiscountsModel.DataBean data);
    void showBrands(List<HomeTopBean.HomeTopData.BrandListBean> list);
    /**
     * The item click listener arrives together with the combo list rather than through a separate
     * setter.
     */
    void showComboList(List<HomeMidBean.PromotionBean.ComboListBean> list, ItemClickListener itemClickListener);
    void showHomeBottom(HomeBottomBean.HomeBottomData data);
    void finishRefresh();

    void finishLoadMore();
    /**
     * The one-time web-push banners (shown in a dialog once verification is settled).
     */
    void showRefreshedBanners(List<HomeTopBean.HomeTopData.BannerBean> list);
    void showMessages(List<HomeTopBean.HomeTopData.MsgListBean> list);
    /**
     * Takes a list of lists, so promotion items arrive already grouped.
     */
    void showPromotionGroups(List<List<HomeMidBean.PromotionBean.PromotionListBean>> list);
    void dismissDialog();

    void showMessage(String str);
    void resetList();
    void showCartPackages(List<HomeBottomBean.HomeBottomData.CartPackage> list);
    void showOptions(NOptionsResult.NOptionsData nOptionsData);
    /**
     * Passing true asks for the verification code first; false goes on at once.
     */
    void showEmptyState(boolean z);

    void showAppConfig(APPConfigResult.APPConfigData data);
    void onLoadComplete();
    /**
     * Goods promotions come keyed by String, so lookups go by key rather than by list position.
     */
    void showGoodsPromotions(Map<String, GoodsItem.GoodsPromotion> map);
}
