package com.rs.dhb.goods.model;

import java.util.Map;

/** Answer of Promotion/goodsPromotion (what 466): each asked goods id with its promotions. */
public class OrgPromotionBean {
    private String code;
    private String message;
    /**
     * Keyed by goods id. code and message have no getters and are never read here.
     */
    private Map<String, GoodsItem.GoodsPromotion> data;

    public Map<String, GoodsItem.GoodsPromotion> getData() {
        return data;
    }
}
