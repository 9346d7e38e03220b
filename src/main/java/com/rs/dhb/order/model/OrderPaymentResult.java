/*
 * Holds an order's payment result from a response: a code, message and action time wrapping an
 * OrderPaymentData. That data carries the order's paid, unpaid and discount totals, several status
 * strings and a list of OrderPayments records. The classes only store values through getters and
 * setters and do no parsing or arithmetic. Some getters turn null into an empty string (update
 * date, status code, type code, pay status, status, order status), so callers can compare them
 * without a null check, while the rest pass null through. OrderPayments also holds two display
 * fields: an optional MBudgeData and a flag saying whether its pay info should be expanded.
 */
package com.rs.dhb.order.model;

import java.util.List;

import rs.dhb.manager.order.model.MBudgeResult;

/**
 * The code, message and action time are plain strings and are returned unchanged, including null.
 */
public class OrderPaymentResult {
    
    
    private String code;
    private String message;
    private String action_time;
    private OrderPaymentData data;
    
    public String getCode() {
        return code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public String getAction_time() {
        return action_time;
    }
    
    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }
    
    public OrderPaymentData getData() {
        return data;
    }
    
    public void setData(OrderPaymentData data) {
        this.data = data;
    }
    
    /**
     * An inner, non-static class, so each instance belongs to an enclosing OrderPaymentResult and
     * can only be created through one.
     */
    public class OrderPayments{
        private String payment_id;
        private String type_id;
        private String type_id_code;
        /**
         * The amount and dates are kept as strings; nothing here checks that they are numbers or
         * valid dates.
         */
        private String amount;
        private String status;
        private String status_code;
        private String create_date;
        private String update_date;

        /**
         * Stays null until setPayInfo is called; nothing in this class fills it.
         */
        private MBudgeResult.MBudgeData payInfo;

        //此对象需要展开付款信息，默认为false
        private boolean needShowPayInfo = false;

        /**
         * Returns false unless setNeedShowPayInfo(true) has been called.
         */
        public boolean isNeedShowPayInfo() {
            return needShowPayInfo;
        }

        public void setNeedShowPayInfo(boolean needShowPayInfo) {
            this.needShowPayInfo = needShowPayInfo;
        }


        public MBudgeResult.MBudgeData getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(MBudgeResult.MBudgeData payInfo) {
            this.payInfo = payInfo;
        }

        /**
         * Returns an empty string rather than null, so for example an unset update date compares
         * as equal to an empty string.
         */
        public String getUpdate_date() {
            return update_date == null ? "" : update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public String getStatus_code() {
            return status_code == null ? "" : status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public String getType_id_code() {
            return type_id_code == null ? "" : type_id_code;
        }

        public void setType_id_code(String type_id_code) {
            this.type_id_code = type_id_code;
        }

        /**
         * Unlike the getters above, this one and those below it return null when the field was
         * never set.
         */
        public String getPayment_id() {
            return payment_id;
        }
        
        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }
        
        public String getCreate_date() {
            return create_date;
        }
        
        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }
        
        public String getStatus() {
            return status;
        }
        
        public void setStatus(String status) {
            this.status = status;
        }
        
        public String getType_id() {
            return type_id;
        }
        
        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
        
        public String getAmount() {
            return amount;
        }
        
        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
    
    
    
    /**
     * Also an inner class, so an instance needs an enclosing OrderPaymentResult.
     */
    public class OrderPaymentData{
        
        /**
         * Read through getPay_status, which returns an empty string when the value is null.
         */
        private String pay_status;
        private String status;//失败状态
        private String orders_status;//父订单的状态
        private String pend_receipt_price;//子订单剩余付款
        /**
         * A primitive, so it is false when never set rather than null.
         */
        private boolean need_payment;


        /**
         * The totals are strings passed through unchanged, null included, with no sum or check
         * against each other.
         */
        private String discount_total;
        private String account_paid;
        private String account_notpaid;
        /**
         * May be null when never set; getList returns this same reference.
         */
        private List<OrderPayments> list;


        public String getPay_status() {
            return pay_status == null ? "" : pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        /**
         * Like getPay_status and getOrders_status, this maps null to an empty string.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrders_status() {
            return orders_status == null ? "" : orders_status;
        }

        public void setOrders_status(String orders_status) {
            this.orders_status = orders_status;
        }

        /**
         * Unlike the three status getters, this one can return null.
         */
        public String getPend_receipt_price() {
            return pend_receipt_price;
        }

        public void setPend_receipt_price(String pend_receipt_price) {
            this.pend_receipt_price = pend_receipt_price;
        }

        public boolean isNeed_payment() {
            return need_payment;
        }

        public void setNeed_payment(boolean need_payment) {
            this.need_payment = need_payment;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public void setAccount_paid(String account_paid) {
            this.account_paid = account_paid;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }

        /**
         * Returns the stored list itself, so changes to its entries, such as setNeedShowPayInfo,
         * are seen by every holder of this data.
         */
        public List<OrderPayments> getList() {
            return list;
        }

        public void setList(List<OrderPayments> list) {
            this.list = list;
        }
    }
}
