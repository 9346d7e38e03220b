package com.rs.dhb.goods.detail;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * The goods detail page as GoodsDetailPresenter drives it (NewGoodsDetailActivity).
 */
public interface GoodsDetailView {
    /** The detail answer (405). */
    void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsDetail);

    /** The spec choices of a goods (404). */
    void showOptionsDialog(NOptionsResult.NOptionsData optionsData);

    /** The favourite request went through (420). */
    void toggleFavorite();

    /** The IM account (460): sign in to IM and open the chat with the shop's service account. */
    void loginAndAddToCart(String account, String password, String sessionId);

    /** The share settings (465): is_diy, the share title and the price. */
    void showShareSetDialog(String isDiy, String shareTitle, String price);

    /** The share data (458). */
    void showShareDialog(Map<String, String> args);

    /** The related goods (426). */
    void bindGoodsList(List<GoodsItem> data);

    /**
     * Unlike the other methods, this is tied to no GoodsDetailModel what-code.
     */
    void refreshCart();
}
