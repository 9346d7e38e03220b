/*
 * Holds one page of unpaid orders as the order-list request returns it: data wraps the page's
 * orders and a flag that is true on the last page. Each order keeps its number, unpaid amount,
 * goods count and creation date as strings. checked only marks the screen's choice, and being
 * transient it is not part of the serialized form.
 */
package com.rs.dhb.order.model;

import java.util.List;

/** A page of unpaid orders for combined payment (data.list, data.is_end). */
public class SimpleOrderItem {
    private OrderItem data;

    public OrderItem getData() {
        return data;
    }

    public static class OrderItem {
        private List<OrderData> list;
        private boolean is_end;

        public List<OrderData> getList() {
            return list;
        }

        public boolean getIs_end() {
            return is_end;
        }
    }

    public static class OrderData {
        private String orders_num;
        private String account_notpaid;
        private String goods_count;
        private String create_date;
        private transient boolean checked;

        public boolean is_Checked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
