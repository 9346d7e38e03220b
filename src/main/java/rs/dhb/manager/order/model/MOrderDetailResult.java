/*
 * Data classes the detail answer is parsed into. Field names match the server's JSON keys, so
 * renaming one leaves that value empty. Every value is a string, money included, and callers
 * format it themselves. MOrderDetailFragment reads MOrderDetailData, and MInvoiceInfo is also the
 * whole data of MLastInvoiceResult.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * A valet order's detail as the server answers it (OrderManager/getOrderDetail): the order (MOrderDetailData) and
 * its invoice (MInvoiceInfo), which the order forms also read alone (SynManager/getLastOrderInvoice).
 */
public class MOrderDetailResult {
    /**
     * Null when the answer has no data; MOrderDetailFragment then leaves the screen as it was.
     */
    private MOrderDetailData data;

    public MOrderDetailData getData() {
        return data;
    }

    /** One order (or return): its numbers, state, money, customer, consignee and goods lines. */
    public static class MOrderDetailData {
        private String orders_id;
        private String orders_num;
        private String returns_id;
        /**
         * MOrderDetailFragment treats a non-null returns_num as the sign of a return: it shows
         * this number and hides the payment records.
         */
        private String returns_num;
        private String status;
        private String pay_status;
        private String create_date;
        private String goods_count;
        /**
         * Order total, paid and unpaid amounts, as text. openPayRecords offers payment only when
         * the total is not the text "0" and the other two are non-null.
         */
        private String discount_total;
        private String account_paid;
        private String account_notpaid;
        private String pend_receipt_price;
        /**
         * client_id, together with orders_id, goes into the map that opens the payment records.
         */
        private String client_id;
        private String client_name;
        private String consignee;
        private String consignee_phone;
        private String consignee_address;
        private String remark;
        private MInvoiceInfo invoice;
        /**
         * Goods lines in the order they are shown; may be null, which the fragment shows as an
         * empty list.
         */
        private List<MOrderGoods> list;

        public String getOrders_id() { return orders_id; }
        public String getOrders_num() { return orders_num; }
        public String getReturns_id() { return returns_id; }
        public String getReturns_num() { return returns_num; }
        public String getStatus() { return status; }
        public String getPay_status() { return pay_status; }
        public String getCreate_date() { return create_date; }
        public String getGoods_count() { return goods_count; }
        public String getDiscount_total() { return discount_total; }
        public String getAccount_paid() { return account_paid; }
        public String getAccount_notpaid() { return account_notpaid; }
        public String getPend_receipt_price() { return pend_receipt_price; }
        public String getClient_id() { return client_id; }
        public String getClient_name() { return client_name; }
        public String getConsignee() { return consignee; }
        public String getConsignee_phone() { return consignee_phone; }
        public String getConsignee_address() { return consignee_address; }
        public String getRemark() { return remark; }
        public MInvoiceInfo getInvoice() { return invoice; }
        public List<MOrderGoods> getList() { return list; }
    }

    /** A goods line of an order. */
    public static class MOrderGoods {
        private String goods_id;
        private String goods_name;
        /**
         * Added after goods_name when it is not empty.
         */
        private String options_name;
        private String number;
        /**
         * May be null; the fragment then shows the number with no unit.
         */
        private String units;
        private String price;

        public String getGoods_id() { return goods_id; }
        public String getGoods_name() { return goods_name; }
        public String getOptions_name() { return options_name; }
        public String getNumber() { return number; }
        public String getUnits() { return units; }
        public String getPrice() { return price; }
    }

    /** The invoice of an order: type F (none), P (plain) or Z (VAT) and its data. */
    public static class MInvoiceInfo {
        private String invoice_type;
        private String taxpayer_number;
        private String invoice_title;
        private String invoice_content;
        private String bank;
        private String bank_account;
        private String register_tel;
        private String register_address;

        public String getInvoice_type() {
            return invoice_type;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public String getInvoice_content() {
            return invoice_content;
        }

        public String getBank() {
            return bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getRegister_tel() {
            return register_tel;
        }

        public String getRegister_address() {
            return register_address;
        }
    }
}
