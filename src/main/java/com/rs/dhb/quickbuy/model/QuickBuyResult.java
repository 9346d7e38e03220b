package com.rs.dhb.quickbuy.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * A page of the goods the customer ordered before (DingHuo quickBuyList): list (each with buy_group, the brand
 * or order date it is grouped under) and is_end ("T" on the last page).
 */
public class QuickBuyResult {
    private QuickBuyData data;

    public QuickBuyData getData() {
        return data;
    }

    public static class QuickBuyData {
        /**
         * Null when the answer lacks a list.
         */
        private List<GoodsItem> list;
        /**
         * "T" on the last page; anything else, null included, means more pages may follow.
         */
        private String is_end;

        public List<GoodsItem> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}
