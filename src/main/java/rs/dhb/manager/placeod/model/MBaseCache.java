package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/** Goods found in the offline base data together with their price lines (CartHelper.buildGoodsCache). */
public class MBaseCache {
    public List<BaseGoods> mGoodses;
    /**
     * One goods may own several price lines here, and each gives its own list row.
     */
    public List<BaseGoodsPrice> mGoodsPrices;
}
