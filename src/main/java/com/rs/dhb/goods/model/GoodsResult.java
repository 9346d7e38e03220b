package com.rs.dhb.goods.model;

import java.util.List;

/** The answer of a goods list (DingHuo goodsList and related goods): data.list and data.is_end ("T" on the last page). */
public class GoodsResult {
    private GoodsResult2 data;

    public GoodsResult2 getData() {
        return data;
    }

    public static class GoodsResult2 {
        private List<GoodsItem> list;
        /**
         * Only "T" marks the last page. Anything else, null included, means more may follow.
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
