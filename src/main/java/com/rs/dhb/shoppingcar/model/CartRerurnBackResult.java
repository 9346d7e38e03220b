/*
 * Holds the parsed orderSubmit reply: ReturnData carries the new order's number and total and the
 * cart lines left after ordering.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/** The reply of DingHuo/orderSubmit: the order made (handed to the pay screen as "payData") and the cart left. */
public class CartRerurnBackResult {

    /**
     * Null when the reply carries no data field.
     */
    private ReturnData data;

    public ReturnData getData() {
        return data;
    }

    /**
     * Serializable so the whole result can travel in an Intent extra.
     */
    public static class ReturnData implements Serializable {
        private String orders_id;
        private String orders_num;
        private String order_total;
        /**
         * The lines still in the cart, each with its goods, spec and price ids, its quantity and
         * its units.
         */
        private List<ReturnCartData> cart;

        public List<ReturnCartData> getCart() {
            return cart;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getOrder_total() {
            return order_total;
        }

        /** One line still in the cart after the order was made. */
        public static class ReturnCartData implements Serializable {
            private String goods_id;
            private String options_id;
            private String price_id;
            /**
             * The quantity is kept as text, so any arithmetic needs parsing first.
             */
            private String number;
            private String units;
            private String whole_price;
            /**
             * is_selected and is_invalid are flag strings that this class leaves unparsed.
             */
            private String is_selected;
            private String is_invalid;
            private String conversion_number;
            /**
             * Entries are untyped, so readers must cast each one to the shape they expect.
             */
            private List<Object> number_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getOptions_id() {
                return options_id;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getNumber() {
                return number;
            }

            public String getUnits() {
                return units;
            }

            public String getWhole_price() {
                return whole_price;
            }

            public String getIs_selected() {
                return is_selected;
            }

            public String getIs_invalid() {
                return is_invalid;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public List<Object> getNumber_price() {
                return number_price;
            }
        }
    }
}
