package com.rs.dhb.sale.model;

import com.rs.dhb.goods.model.CartShowResult;

import java.util.List;
import java.util.Map;

import data.dhb.CartHelper;

/** The sale detail page's model: what the cart already holds of a promotion's goods. */
public class SaleModel {

    /** Sets each buy row's number to the quantity the cart holds of its spec under this promotion ("" when none). */
    public void mergeDBData(List<SaleDetailResultNew.DataBean.BuyListBean> buyList, String promotionId, String promotionType) {
        if (buyList == null) {
            return;
        }
        for (SaleDetailResultNew.DataBean.BuyListBean item : buyList) {
            // The cart is looked up per goods, then keyed by price id, promotion id and type. The
            // same spec bought outside this promotion is therefore not counted.
            Map<String, CartShowResult.CartShowBean> inCart = CartHelper.getCartShowMap(item.getGoods_id());
            CartShowResult.CartShowBean bean = inCart == null ? null
                    : inCart.get(CartHelper.makeCartKey(item.getPrice_id(), promotionId, promotionType));
            // Every row is written, so a spec taken out of the cart since the last merge goes back
            // to "".
            item.setNumber(bean == null ? "" : bean.quantity);
        }
    }
}
