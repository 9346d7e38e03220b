package com.rs.dhb.search.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * The answer of a goods search (DingHuo searchGoods): data is one page of results.
 */
public class SearchResultModel {
    /**
     * May be null; the presenter hands null on to the view.
     */
    private searchResult data;

    public searchResult getData() {
        return data;
    }

    /**
     * A page of results: list (the goods found), relation_list (goods related to a single hit), cpage (this page),
     * is_end ("T" on the last page), count (all hits) and hot_search (the shop's frequent searches).
     */
    public static class searchResult {
        private List<GoodsItem> list;
        /**
         * May be null or empty; it is filled only alongside a single hit.
         */
        private List<GoodsItem> relation_list;
        /**
         * Page and count come as text, and is_end is compared with "T", so parse or compare them
         * as strings.
         */
        private String cpage;
        private String is_end;
        private String count;
        /**
         * May be null; the shop may have no hot searches.
         */
        private List<String> hot_search;

        public List<GoodsItem> getList() {
            return list;
        }

        public List<GoodsItem> getRelation_list() {
            return relation_list;
        }

        public String getCpage() {
            return cpage;
        }

        public String getIs_end() {
            return is_end;
        }

        public String getCount() {
            return count;
        }

        public List<String> getHot_search() {
            return hot_search;
        }
    }
}
