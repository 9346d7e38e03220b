package com.rs.dhb.quickbuy.presenter;

import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * What the quick-buy page asks of its presenter; the answers of its requests come back to parseData / onFailed.
 */
public interface QuickBuyContract {
    /**
     * url_id is the number of the request the answer belongs to (400, 404 or 466).
     */
    void onFailed(int url_id, Object status);

    /**
     * json is the raw answer; the implementation parses it by url_id.
     */
    void parseData(int url_id, Object json);

    /** type: QuickBuyPresenter.TYPE_REFRESH, TYPE_LOAD_MORE or TYPE_RELOAD. */
    void loadData(boolean onlyOnline, String sortType, String sortOrder, int type);

    QuickBuyGoodsListAdapter createAdapter(List<GoodsItem> dataList, String type);

    void onListCleared(List newEots);

    void reset();

    void refresh();

    void clearNumbers();
}
