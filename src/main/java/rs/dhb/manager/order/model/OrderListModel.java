/*
 * Holds the parsed answer to an order or return list request as plain data, with `data` wrapping a
 * `count` and the page's rows. Each row type carries both order fields (orders_id, orders_num) and
 * return fields (returns_id, returns_num, returns_details_count), and any field absent from a
 * given answer stays null. The classes declare getters only, so nothing here sets a value. Every
 * value is a String, amounts and the date included, and callers parse them.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * OrderManager/getOrdersList (and getReturnsList): one page of the salesperson's orders or returns.
 */
public class OrderListModel {
    /**
     * Null when the answer has no data object, so check it before calling getData().getList().
     */
    private OrderListData data;

    public OrderListData getData() {
        return data;
    }

    public static class OrderListData {
        /**
         * The total as sent, kept as text; it need not equal list.size() on one page.
         */
        private String count;
        private List<OrderList> list;

        public String getCount() {
            return count;
        }

        public List<OrderList> getList() {
            return list;
        }
    }

    public static class OrderList {
        private String orders_id;
        private String orders_num;
        private String returns_id;
        private String returns_num;
        private String client_id;
        private String client_name;
        private String status;
        private String pay_status;
        private String settle_status;
        private String orders_type;
        private String account_notpaid;
        /**
         * Amounts such as these arrive as text and must be parsed before any sum.
         */
        private String account_paid;
        private String discount_total;
        private String settle_total;
        private String goods_count;
        private String returns_details_count;
        private String create_date;

        public String getOrders_id() { return orders_id; }
        public String getOrders_num() { return orders_num; }
        public String getReturns_id() { return returns_id; }
        public String getReturns_num() { return returns_num; }
        public String getClient_id() { return client_id; }
        public String getClient_name() { return client_name; }
        public String getStatus() { return status; }
        public String getPay_status() { return pay_status; }
        public String getSettle_status() { return settle_status; }
        public String getOrders_type() { return orders_type; }
        public String getAccount_notpaid() { return account_notpaid; }
        public String getAccount_paid() { return account_paid; }
        public String getDiscount_total() { return discount_total; }
        public String getSettle_total() { return settle_total; }
        public String getGoods_count() { return goods_count; }
        public String getReturns_details_count() { return returns_details_count; }
        public String getCreate_date() { return create_date; }
    }
}
