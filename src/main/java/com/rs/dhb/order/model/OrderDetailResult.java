/*
 * Mirrors the getOrderDetail JSON. Fields named after the server's keys are filled by
 * JsonUtils.fromJson, and only getters are exposed. The nested types are Serializable, so an
 * invoice or a shipment can go into a fragment's Bundle through putSerializable.
 * OrderDetailFragment reads the number, status, consignee, total, follow flag and goods list from
 * OrderDetailData.
 */
package com.rs.dhb.order.model;

import java.io.Serializable;
import java.util.List;

/** The reply of DingHuo/getOrderDetail: one of the customer's orders with its goods lines. */
public class OrderDetailResult {

    /**
     * Null when the reply has no data; OrderDetailFragment checks this before any use.
     */
    private OrderDetailData data;

    public OrderDetailData getData() {
        return data;
    }

    public static class OrderDetailData implements Serializable {
        private String orders_id;
        private String orders_num;
        private String status_name;
        private String create_date;
        /**
         * Amounts, like the other values, stay strings and are shown unchanged; nothing here
         * parses them as numbers.
         */
        private String order_total;
        /**
         * "T" means the customer follows the order; OrderDetailFragment treats any other value as
         * not followed.
         */
        private String is_follow;
        private String consignee_contact;
        private String consignee_phone;
        private String consignee_address;
        /**
         * May be null when the reply has no goods, in which case OrderDetailFragment shows an
         * empty list.
         */
        private List<OrderGoods> list;
        private ReturnAddress return_address;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getOrder_total() {
            return order_total;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public String getConsignee_contact() {
            return consignee_contact;
        }

        public String getConsignee_phone() {
            return consignee_phone;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public List<OrderGoods> getList() {
            return list;
        }

        public ReturnAddress getReturn_address() {
            return return_address;
        }
    }

    /** One goods line of the order. */
    public static class OrderGoods implements Serializable {
        private String goods_name;
        private String options_name;
        /**
         * number and whole_price are joined as "number x whole_price" in the detail's goods rows,
         * both printed as received.
         */
        private String number;
        private String units;
        private String whole_price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getOptions_name() {
            return options_name;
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
    }

    /** Where returned goods go: the shop's return contact. */
    public static class ReturnAddress implements Serializable {
        private String contact;
        private String phone;
        private String address;

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /** The order's invoice (page 103). */
    public static class OrderInvoice implements Serializable {
    }

    /** One shipment's logistics (page 406). */
    public static class OrderShipsList implements Serializable {
    }
}
