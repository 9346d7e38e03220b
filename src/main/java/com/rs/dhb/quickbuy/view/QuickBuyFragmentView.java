package com.rs.dhb.quickbuy.view;

import android.os.Bundle;
import android.view.View;

import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;

/**
 * The quick-buy page as QuickBuyPresenter drives it.
 */
public interface QuickBuyFragmentView {
    /**
     * Closes the loading dialog that each reload opens.
     */
    void hideLoading();

    void showEmpty();

    /** isEnd: "T" when the last page is in. */
    void showList(List<GoodsItem> goods, String isEnd);

    /**
     * The spec dialog for a goods with several options; callback is handed to the dialog.
     */
    void showOptionsDialog(NOptionsResult.NOptionsData data, ResultCallback callback);

    void finishRefresh();

    /** Extras for the goods detail page ("goodsItemId", "isNoGoods", "name"). */
    void openGoodsDetail(Bundle extras);

    void showAddCartAnimation(View imageView);
}
