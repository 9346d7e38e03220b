package com.rs.dhb.pay.model;

import java.util.List;

/**
 * PayCenter/getPayMethods: the pay methods of an order (paytype = the name shown, paytype_value = the method),
 * the deposit balance that may pay a part of it, and the order's unpaid amount.
 */
public class PayMethodsResult {
    private PayMethodsData data;

    public PayMethodsData getData() {
        return data;
    }

    public static class PayMethodsData {
        private List<PayMethods> list;
        /**
         * Amounts arrive as text; parse them before comparing or adding, e.g. deposit_balance
         * against account_notpaid.
         */
        private String deposit_balance;
        private String orders_num;
        private String account_notpaid;

        public List<PayMethods> getList() {
            return list;
        }

        public String getDeposit_balance() {
            return deposit_balance;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }
    }

    /**
     * One way to pay; paytype_value identifies the method, and paytype is only its label.
     */
    public static class PayMethods {
        private String paytype;
        private String paytype_value;
        /**
         * Flags are kept as the server's text, not booleans; compare them as strings.
         */
        private String is_recom;
        private String is_manager;
        private String is_client;
        private String money;
        /** The bound card quick pay uses, or null when none is bound. */
        private String card;
        /**
         * Client-side state set through the setters below; until set, they are 0 and false.
         */
        private int imgIcon;
        private boolean selected;

        public String getPaytype() {
            return paytype;
        }

        public String getPaytype_value() {
            return paytype_value;
        }

        public String getIs_recom() {
            return is_recom;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public String getIs_client() {
            return is_client;
        }

        public String getMoney() {
            return money;
        }

        public String getCard() {
            return card;
        }

        public int getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(int imgIcon) {
            this.imgIcon = imgIcon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
