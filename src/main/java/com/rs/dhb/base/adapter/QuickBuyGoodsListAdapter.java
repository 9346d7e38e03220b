package com.rs.dhb.base.adapter;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * The quick-buy rows: the goods list rows (quantity input, spec button, detail on tap) of goods bought before,
 * listed in the order type asks ("brand" or "time").
 */
public class QuickBuyGoodsListAdapter extends GoodsListSmImgAdapter {
    /** The order the rows come in ("brand" or "time"). */
    final String type;

    public QuickBuyGoodsListAdapter(List<GoodsItem> dataList, String type) {
        super(dataList);
        this.type = type;
    }
}
