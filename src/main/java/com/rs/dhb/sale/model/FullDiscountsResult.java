/*
 * Plain holders whose field names follow the answer's keys, read only through getters. The one
 * exception is GiftListBean, whose title and type also have setters so that code can build rows of
 * its own. Prices, counts and values are kept as text exactly as sent.
 */
package com.rs.dhb.sale.model;

import java.util.List;

/**
 * The answer of Promotion/fullDiscountsPromotionDetail: a full-discount promotion with its dates, countdown
 * (seconds left), status (1 not started, 2 running, 3 ended), description, share link and its rules, each
 * with the gifts it grants (goods, the goods itself or a coupon).
 */
public class FullDiscountsResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String name;
        private String start_date;
        private String end_date;
        private String scope_time;
        private String countdown_trans;
        /**
         * Boxed, so an answer without a countdown leaves null, which is distinct from 0 seconds
         * left.
         */
        private Long countdown;
        /**
         * A primitive, so a missing status reads as 0, which is none of the three states.
         */
        private int status;
        private String desc;
        /**
         * Each rule's title heads its own gift list, kept in the answer's order; null when the
         * answer has no rules.
         */
        private List<PromotionRuleBean> promotion_rule;
        /**
         * Kept as the raw text sent; nothing here turns it into a boolean.
         */
        private String is_day_loop;
        private String loop_trans;
        private String share_link;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getScope_time() {
            return scope_time;
        }

        public String getCountdown_trans() {
            return countdown_trans;
        }

        public Long getCountdown() {
            return countdown;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public List<PromotionRuleBean> getPromotion_rule() {
            return promotion_rule;
        }

        public String getIs_day_loop() {
            return is_day_loop;
        }

        public String getLoop_trans() {
            return loop_trans;
        }

        public String getShare_link() {
            return share_link;
        }

        public static class PromotionRuleBean {
            private String title;
            private List<GiftListBean> gift_list;

            public String getTitle() {
                return title;
            }

            public List<GiftListBean> getGift_list() {
                return gift_list;
            }

            /** One gift row: type "goods", "goods_self" or "coupon" (the adapter adds "title" and "line" rows). */
            public static class GiftListBean {
                private String title;
                private String type;
                private String img;
                private String goods_name;
                private String options_name_value;
                /**
                 * Text, not a number; any sum or comparison has to parse it first.
                 */
                private String whole_price;
                private String unit_trans;
                /**
                 * The gift count as text, like the price above it.
                 */
                private String num;
                /**
                 * Together with the coupon fields below, this is filled for coupon rows; goods
                 * rows carry the image, name and price fields instead.
                 */
                private String value;
                private String threshold_value_trans;
                private String coupon_name;
                private String coupon_goods_scope;
                private String coupon_date_scope;

                public String getTitle() {
                    return title;
                }

                /**
                 * Lets code set a heading on a row it built itself; the answer fills it otherwise.
                 */
                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                /**
                 * Lets code give a row a type outside the three the server sends, such as the
                 * adapter's own "title" and "line" rows.
                 */
                public void setType(String type) {
                    this.type = type;
                }

                public String getImg() {
                    return img;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getOptions_name_value() {
                    return options_name_value;
                }

                public String getWhole_price() {
                    return whole_price;
                }

                public String getUnit_trans() {
                    return unit_trans;
                }

                public String getNum() {
                    return num;
                }

                public String getValue() {
                    return value;
                }

                public String getThreshold_value_trans() {
                    return threshold_value_trans;
                }

                public String getCoupon_name() {
                    return coupon_name;
                }

                public String getCoupon_goods_scope() {
                    return coupon_goods_scope;
                }

                public String getCoupon_date_scope() {
                    return coupon_date_scope;
                }
            }
        }
    }
}
