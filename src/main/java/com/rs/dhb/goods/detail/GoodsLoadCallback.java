/*
 * Callback contract for loading goods details: receivers get the detail, the multi-dimension
 * options, the screening units and the promotions keyed by string, plus signals to show and hide
 * the loading indicator.
 */
package com.rs.dhb.goods.detail;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

public interface GoodsLoadCallback {
    //详情
    void onGoodsLoaded(GoodsResult.GoodsResult2 result);

    //多维度
    void onOptionsLoaded(NOptionsResult.NOptionsData data);

    //筛选单位
    void onScreeningLoaded(ScreeningItemResult.ScreeningData data);

    //促销信息
    void onPromotionsLoaded(Map<String, GoodsItem.GoodsPromotion> promotions);

    //显示正在加载
    public void showLoading();

    //加载完成
    public void hideLoading();
}
