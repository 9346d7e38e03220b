/*
 * Plain holders with getters and no setters, so values come only from the answer's own fields;
 * HomeBottomData nests the topic rows and cart packages it lists.
 */
package com.rs.dhb.home.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * Answer of DingHuo/getIndexTopicGoods (what 2022): one page of a topic's goods, the topics, the
 * packages in the cart, the page answered (cpage) and whether it is the last.
 */
public class HomeBottomBean {
    private String code;
    private String message;
    private HomeBottomData data;

    public HomeBottomData getData() {
        return data;
    }

    public static class HomeBottomData {
        private List<GoodsItem> list;
        private List<CartPackage> cart_package;
        private List<TopicListBean> topic_list;
        /**
         * topic_id and cpage tell which topic and which page this answer is for.
         */
        private String topic_id;
        private int cpage;
        /**
         * is_end is a boolean here, unlike the "T" string GoodsResult uses for its last page.
         */
        private boolean is_end;

        public List<GoodsItem> getList() {
            return list;
        }

        public List<CartPackage> getCart_package() {
            return cart_package;
        }

        public List<TopicListBean> getTopic_list() {
            return topic_list;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public int getCpage() {
            return cpage;
        }

        /**
         * Returns false when the flag was never set, since that is a boolean field's default.
         */
        public boolean getIs_end() {
            return is_end;
        }

        /**
         * One topic entry: an id paired with a name.
         */
        public static class TopicListBean {
            private String topic_id;
            private String topic_name;

            public String getTopic_id() {
                return topic_id;
            }

            public String getTopic_name() {
                return topic_name;
            }
        }

        /** A package (combo) in the cart. */
        public static class CartPackage {
            /**
             * A package's key, id, amount and counts are all kept as text and are not parsed here.
             */
            private String package_key;
            private String package_id;
            private String package_amount;
            private String number;
            private String goods_number;
            /**
             * Typed only as Object, so readers must cast or inspect each entry.
             */
            private List<Object> packages;

            public String getPackage_key() {
                return package_key;
            }

            public String getPackage_id() {
                return package_id;
            }

            public String getPackage_amount() {
                return package_amount;
            }

            public String getNumber() {
                return number;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public List<Object> getPackages() {
                return packages;
            }
        }
    }
}
