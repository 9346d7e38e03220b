package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * The cart as goods lists show it (cart/goodsShowList): for each goods id, its cart lines keyed by
 * "price_id|promotion_id|promotion_type" (CartHelper.makeCartKey), with quantity, unit and selection.
 */
public class CartShowResult {

    public CartShowData data;

    public static class CartShowData {
        public String csrf_version;
        public String csrf_token;
        /**
         * Outer key is the goods id, inner key the line key. For example, goods "1001" maps to
         * {"88|5|2": line}.
         */
        public Map<String, Map<String, CartShowBean>> list;
    }

    public static class CartShowBean {
        /**
         * The same "price_id|promotion_id|promotion_type" text as the line's key in the map.
         */
        public String key;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        /**
         * Kept as text; parse it before doing arithmetic.
         */
        public String quantity;
        public String units;
        public boolean is_selected;
        /** Set on the client from the last cart reply: the line breaks an order rule, and why. */
        public boolean hasError;
        public String errorMsg;

        public CartShowBean(String key, String priceId, String promotionId, String promotionType, String quantity,
                            String units, boolean selected) {
            this.key = key;
            this.price_id = priceId;
            this.promotion_id = promotionId;
            this.promotion_type = promotionType;
            this.quantity = quantity;
            this.units = units;
            this.is_selected = selected;
        }
    }
}
