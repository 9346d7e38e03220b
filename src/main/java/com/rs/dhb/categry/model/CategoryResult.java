package com.rs.dhb.categry.model;

import java.util.List;
import java.util.Map;

/** The category tree (DingHuo categoryList): how many levels the shop shows, the first level and each first category's children. */
public class CategoryResult {
    public CategoryData data;

    public static class CategoryData {
        /**
         * The level count arrives as text and must be parsed before use.
         */
        public String level_num;
        public List<CategoryItem> first_category;
        /** first category_id -> its children. */
        public Map<String, List<CategoryItem>> second_category;
    }

    /**
     * The same type serves first-level and second-level categories.
     */
    public static class CategoryItem {
        public String category_id;
        public String category_name;
        public String full_gift_id;
        public String full_gift_name;
        public String explanation;
    }
}
