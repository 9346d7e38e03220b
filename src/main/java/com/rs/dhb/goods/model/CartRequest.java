/*
 * Builds add-to-cart request bodies with normalized promotion fields: a blank promotion id becomes
 * "0" and a blank type becomes "". The two factories that take a units argument drop package
 * promotions. Construction goes only through the static factories.
 */
package com.rs.dhb.goods.model;

import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CartRequest {

    /**
     * These defaults mean no promotion; the factories overwrite them.
     */
    public String promotion_id = "0";
    public String promotion_type = "";
    public String price_id;
    public String quantity;
    public String units;

    public String goods_id;
    /**
     * No factory here assigns is_selected, so it stays null unless it is set afterwards.
     */
    public String is_selected;


    /**
     * Takes the promotion from the default promotion when there is one. A package default is
     * ignored, as is a missing one, which leaves id "0" and type "".
     */
    public static CartRequest getRequestInstance(String goods_id, String priceId, String quantity, String units, GoodsItem.GoodsPromotion goodsPromotion) {
        String promotion_id = "0";
        String promotion_type = "";
        if (goodsPromotion != null && goodsPromotion.getDefault_promotion() != null) {
            if (!"package".equals(goodsPromotion.getDefault_promotion().getPromotion_type())) {
                promotion_id = goodsPromotion.getDefault_promotion().getPromotion_id();
                promotion_type = goodsPromotion.getDefault_promotion().getPromotion_type();
            }
        }
        return new CartRequest(goods_id, promotion_id, promotion_type, priceId, quantity, units);
    }

    public static CartRequest getRequestInstance(String goods_id, String priceId, String quantity, String units, String promotion_id, String promotion_type) {

        // The package check reads the raw type before it is normalized; for id "12" and type
        // "package" the result is id "0" and type "".
        promotion_id = StringUtil.isNullOrEmpty(promotion_id) ? "0" : promotion_id;
        if ("package".equals(promotion_type)) {
            promotion_id = "0";
        }
        promotion_type = StringUtil.isNullOrEmpty(promotion_type) ? "" : promotion_type;
        if ("package".equals(promotion_type)) {
            promotion_type = "";
        }
        return new CartRequest(goods_id, promotion_id, promotion_type, priceId, quantity, units);
    }


    public static CartRequest getRequestInstance(String goods_id, String priceId, String quantity, String promotion_id, String promotion_type) {
        promotion_id = StringUtil.isNullOrEmpty(promotion_id) ? "0" : promotion_id;
        promotion_type = StringUtil.isNullOrEmpty(promotion_type) ? "" : promotion_type;
        // Units are sent as an empty string, and package promotions pass through unchanged here.
        return new CartRequest(goods_id, promotion_id, promotion_type, priceId, quantity, "");
    }

    /**
     * Makes one request per price id, all sharing the same quantity and promotion, each with an
     * empty goods id; two price ids give two requests.
     */
    public static List<CartRequest> getRequestInstance(List<String> priceIdList, String quantity, String promotion_id, String promotion_type) {
        promotion_id = StringUtil.isNullOrEmpty(promotion_id) ? "0" : promotion_id;
        promotion_type = StringUtil.isNullOrEmpty(promotion_type) ? "" : promotion_type;
        List<CartRequest> list = new ArrayList<>();
        for (String s : priceIdList) {
            list.add(new CartRequest("", promotion_id, promotion_type, s, quantity, ""));
        }
        return list;
    }


    private CartRequest(String goods_id, String promotion_id, String promotion_type, String priceId, String quantity, String units) {

        this.promotion_id = promotion_id;
        this.promotion_type = promotion_type;
        this.price_id = priceId;
        this.quantity = quantity;
        this.units = units;
        this.goods_id = goods_id;
    }
}
