package com.rs.dhb.categry.view;

import android.view.View;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

/** The category tab as CategoryPresenter drives it (CategoryFragment). */
public interface CategoryView {
    /** The shop's category levels are known: pick the layout. */
    void onLevelChanged(int level);

    void showGoods(GoodsResult.GoodsResult2 data);

    /** Up to two levels: category group list beside a goods list. */
    void showFirstCategories(CategoryResult.CategoryData data);

    /** Three levels: first and second level side by side. */
    void showSecondLevel(CategoryResult.CategoryData data);

    /** More levels: an expandable tree. */
    void showLevel5(CategoryResult.CategoryData data);

    void dismissLoading();

    void showNoData();

    void onGoodsLoaded(GoodsResult.GoodsResult2 data);

    /**
     * Specs of one goods, the answer to the 404 request.
     */
    void onOptionsLoaded(NOptionsResult.NOptionsData data);

    void showPanel(View startView, String number);

    void bindData(Object item, View view);

    void resetPaging();

    void finishRefresh();

    void showGiftBanner(CategoryResult.CategoryItem item);

    /**
     * Promotions of the goods on screen, the answer to the 466 request.
     */
    void onPromotionsLoaded(Map<String, GoodsItem.GoodsPromotion> data);

    /**
     * Takes the same arguments as ICategoryPresenter.setItemChecked.
     */
    void setItemChecked(int id, boolean isFilter);

    /**
     * Filter choices, the answer to the 406 request.
     */
    void onScreeningLoaded(ScreeningItemResult.ScreeningData data);
}
