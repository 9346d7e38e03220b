/*
 * Plain holders whose field names follow the answer's keys, read only through getters. The one
 * exception is BuyListBean.number, which code overwrites with the cart's quantity. Prices, counts
 * and unit conversions are text as sent; the joined counts and the three timestamps are ints.
 */
package com.rs.dhb.sale.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;

/**
 * The answer of DingHuo/salePromotionContent: a buy-and-get ("buy_present"), special ("special") or group-buy
 * ("group_buy") promotion with its texts, status text, times (seconds since 1970, with the server's now), the
 * goods to buy (buy_list, each with its promotion price and order unit) and the gifts (gift_list).
 */
public class SaleDetailResultNew {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One promotion; promotion_type tells which of the three kinds it is, and the fields below
     * apply to it.
     */
    public static class DataBean {
        private String promotion_type;
        private String promotion_id;
        private String promotion_name;
        private String promotion_rule;
        private String promotion_desc;
        private String promotion_about;
        private String promotion_status;
        private String picture_url;
        private String share_link;
        private String delivery_date;
        /**
         * Text, as sent; parse before comparing with a goods price.
         */
        private String min_price;
        private String goods_counts;
        private String base_units;
        /**
         * A primitive, so a missing value reads as 0.
         */
        private int joined_count;
        /**
         * Kept apart from joined_count; how the two combine is left to the screen.
         */
        private int virtual_joined_count;
        /**
         * All three timestamps are in seconds, so differences are seconds too: end 1700003600
         * minus now 1700000000 gives 3600, one hour left. A missing timestamp reads as 0, the
         * start of 1970.
         */
        private int begin_timestamp;
        private int end_timestamp;
        /**
         * The server's clock at answer time; measuring against it keeps a countdown independent of
         * the device clock.
         */
        private int now_timestamp;
        /**
         * Null when the answer sends no goods, as are the other lists.
         */
        private List<BuyListBean> buy_list;
        private List<GiftListBean> gift_list;

        public String getPromotion_type() {
            return promotion_type;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_rule() {
            return promotion_rule;
        }

        public String getPromotion_desc() {
            return promotion_desc;
        }

        public String getPromotion_about() {
            return promotion_about;
        }

        public String getPromotion_status() {
            return promotion_status;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getShare_link() {
            return share_link;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getGoods_counts() {
            return goods_counts;
        }

        public String getBase_units() {
            return base_units;
        }

        public int getJoined_count() {
            return joined_count;
        }

        public int getVirtual_joined_count() {
            return virtual_joined_count;
        }

        public int getBegin_timestamp() {
            return begin_timestamp;
        }

        public int getEnd_timestamp() {
            return end_timestamp;
        }

        public int getNow_timestamp() {
            return now_timestamp;
        }

        public List<BuyListBean> getBuy_list() {
            return buy_list;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        /** A goods to buy: its spec, order unit, prices and, once merged with the cart, the quantity in it (number). */
        public static class BuyListBean {
            private String price_id;
            private String goods_id;
            private String options_id;
            private String goods_name;
            private String goods_picture;
            private String options_name;
            private String order_units;
            private String units_name;
            private String goods_price;
            /**
             * Shown against goods_price; both are text and must be parsed for arithmetic.
             */
            private String promotion_price;
            /**
             * The order unit's size in base units, as text.
             */
            private String conversion_number;
            private MultiUnitsBean units_price;
            /**
             * Null when the answer carries no such list.
             */
            private List<NOptionsResult.NumberPrice> number_price;
            /**
             * Holds whatever the answer sent, or null, until setNumber overwrites it with the
             * cart's quantity.
             */
            private String number;

            public String getPrice_id() {
                return price_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getOptions_id() {
                return options_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getOptions_name() {
                return options_name;
            }

            public String getOrder_units() {
                return order_units;
            }

            public String getUnits_name() {
                return units_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getPromotion_price() {
                return promotion_price;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public MultiUnitsBean getUnits_price() {
                return units_price;
            }

            public List<NOptionsResult.NumberPrice> getNumber_price() {
                return number_price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }

        /** A gift: the goods given and how many (number) of which unit. */
        public static class GiftListBean {
            private String goods_id;
            private String goods_name;
            private String goods_picture;
            private String options_name;
            /**
             * The gift count as text, in units_name.
             */
            private String number;
            private String units_name;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getOptions_name() {
                return options_name;
            }

            public String getNumber() {
                return number;
            }

            public String getUnits_name() {
                return units_name;
            }
        }
    }
}
