/*
 * Answer to submitting an order: data carries the new order's number and total, and list names
 * goods, each with per-price rows of check results. The flags inside OptionDataBean are strings,
 * not booleans, so callers compare text.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/** SynManager/synOrders answer: the new order, or the goods whose minimum or stock failed. */
public class MSubmitReturnModel {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Filled from the JSON key success; is_success is its getter.
         */
        private boolean success;
        /**
         * Starts as true, so it reads true unless the parsed answer sets it.
         */
        private boolean enough = true;
        private String orders_num;
        private String discount_total;
        private List<ListBean> list;

        public boolean is_success() {
            return success;
        }

        /** False when the customer's prepaid balance does not cover the order. */
        public boolean isEnough() {
            return enough;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String goods_id;
            /**
             * The minimum order quantity of the goods, as text.
             */
            private String min_order;
            private List<OptionDataBean> option_data;

            public String getGoods_id() {
                return goods_id;
            }

            public String getMin_order() {
                return min_order;
            }

            public List<OptionDataBean> getOption_data() {
                return option_data;
            }

            public static class OptionDataBean {
                /**
                 * price_id names the option price that the flags and available_number in this row
                 * refer to.
                 */
                private String price_id;
                private String min_ok;
                private String available_ok;
                private String available_number;

                public String getPrice_id() {
                    return price_id;
                }

                public String getMin_ok() {
                    return min_ok;
                }

                public String getAvailable_ok() {
                    return available_ok;
                }

                public String getAvailable_number() {
                    return available_number;
                }
            }
        }
    }
}
