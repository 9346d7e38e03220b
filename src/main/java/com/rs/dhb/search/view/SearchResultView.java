package com.rs.dhb.search.view;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

/**
 * The search results screen as SearchPresenter drives it.
 */
public interface SearchResultView {
    /** A page of results arrived: obj is a SearchResultModel.searchResult (null when the answer had none). */
    void onLoadSuccess(int id, Object obj);

    /**
     * Called only for the search request; obj is the message the network layer failed with.
     */
    void onLoadFailure(int id, Object obj);

    void showOptionsDialog(NOptionsResult.NOptionsData screenData);

    void onExit();

    void showScreeningDialog(ScreeningItemResult.ScreeningData screeningData);

    /** goods_id -> its promotions. */
    void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promotions);
}
