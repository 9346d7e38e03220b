/*
 * Load methods take the fragment the request belongs to; onLevelChanged, showGoods, showPanel,
 * bindData, dismissLoading and setItemChecked share names and parameters with CategoryView's
 * methods.
 */
package com.rs.dhb.categry.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;

import java.util.List;

/** What the category tab asks of its presenter. */
public interface ICategoryPresenter {
    void loadCategories(Fragment fragment);

    void onLevelChanged(int level);

    /**
     * Takes the same filters as CategoryModel.loadData except the topic id and search text, which
     * this signature cannot pass.
     */
    void loadGoods(boolean showProgress, Fragment fragment, String sort, String goodsType, String minPrice,
                   String maxPrice, String brandId, String collaboratorId, String categoryId, int page, int step);

    List<GoodsItem> getGoods(List<GoodsItem> list);

    void showGoods(GoodsResult.GoodsResult2 data);

    void loadOptions(Fragment fragment, String goodsId);

    void showPanel(View view, String number);

    void bindData(Object item, View view);

    void dismissLoading();

    /**
     * Takes no search text, unlike CategoryModel.loadScreeningData.
     */
    void loadScreening(Fragment fragment, String categoryId);

    void setItemChecked(int id, boolean isFilter);

    void openGoodsList(Activity context, String categoryId, String title);
}
