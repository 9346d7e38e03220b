/*
 * Models the checked order returned before checkout. CheckItem holds the split orders, the client
 * with its invoice fields and addresses, the coupons, the delivery choices and the goods. Every
 * part is Serializable so checkout and pickers such as InvoiceChoiceActivity can pass it between
 * screens in Intents and change it, for example by setting the client's invoice type before
 * handing it back. Some list getters hand back a fresh empty list for a missing value, while
 * getAddress stores the list it makes, so only additions to the address list stick.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of DingHuo/cartSubmitCheck (and promotionSubmitCheck): the checked order (split orders, client,
 * delivery, coupons...) that the cart hands to checkout as "checkItem".
 */
public class CheckResult {

    /**
     * Null when the reply has no data object.
     */
    private CheckItem data;

    public CheckItem getData() {
        return data;
    }

    /**
     * Every nested type is Serializable too, since the whole object is put into Intent extras; a
     * field that is not serializable would make that fail.
     */
    public static class CheckItem implements Serializable {
        private List<SplitOrder> split_order;
        /**
         * InvoiceChoiceActivity edits this object in place through getClient.
         */
        private Client client;
        private CommonSet common_set;
        private String delivery_date;
        private String delivery_default;
        /**
         * The delivery choices offered; see getDelivery for the missing case.
         */
        private List<String> delivery;
        /**
         * The coupon amount in use, as a double that setCoupon overwrites.
         */
        private double coupon;
        /**
         * Kept as the reply's text and turned into an int by getGrant_coupon_id.
         */
        private String grant_coupon_id;
        private List<CouponListBean> coupon_list;
        private String total_price;
        private Goods goods;

        public List<SplitOrder> getSplit_order() {
            return split_order;
        }

        public Client getClient() {
            return client;
        }

        public void setClient(Client client) {
            this.client = client;
        }

        public CommonSet getCommon_set() {
            return common_set;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getDelivery_default() {
            return delivery_default;
        }

        /**
         * A missing list gives a new empty list that is not stored, so adding to it changes
         * nothing here.
         */
        public List<String> getDelivery() {
            return delivery == null ? new ArrayList<String>() : delivery;
        }

        public double getCoupon() {
            return coupon;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
        }

        /**
         * Parses through double and truncates the result. "12" and "12.9" both give 12, and null
         * or unparseable text gives 0. A value above the int range, such as 3000000000, is cut to
         * 2147483647.
         */
        public int getGrant_coupon_id() {
            try {
                return grant_coupon_id == null ? 0 : (int) Double.parseDouble(grant_coupon_id);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * Takes text so the id is stored as it came; getGrant_coupon_id parses it again on each
         * call.
         */
        public void setGrant_coupon_id(String grant_coupon_id) {
            this.grant_coupon_id = grant_coupon_id;
        }

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public String getTotal_price() {
            return total_price;
        }

        public Goods getGoods() {
            return goods;
        }
    }

    /**
     * Shop-wide settings that come with the check: the plain and VAT invoice points and the
     * freight setting, all kept as text.
     */
    public static class CommonSet implements Serializable {
        private String plain_invoice_point;
        private String added_tax_invoice_point;
        private String freight_set;

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public String getFreight_set() {
            return freight_set;
        }
    }

    /** The customer's invoice fields and receiving addresses. */
    public static class Client implements Serializable {
        /**
         * InvoiceChoiceActivity sets this to "F", "P" or "Z", meaning no invoice, a plain invoice
         * or a VAT invoice.
         */
        private String invoiceType;
        private String invoice_title;
        private String invoiceContent;
        private String bank;
        private String bank_account;
        private String account_name;
        private String taxpayer_number;
        private String register_address;
        private String register_tel;
        /**
         * Filled lazily by getAddress.
         */
        private List<CheckAddress> address;

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public void setInvoiceContent(String invoiceContent) {
            this.invoiceContent = invoiceContent;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }

        public void setTaxpayer_number(String taxpayer_number) {
            this.taxpayer_number = taxpayer_number;
        }

        public String getRegister_address() {
            return register_address;
        }

        public void setRegister_address(String register_address) {
            this.register_address = register_address;
        }

        public String getRegister_tel() {
            return register_tel;
        }

        public void setRegister_tel(String register_tel) {
            this.register_tel = register_tel;
        }

        /**
         * Unlike getDelivery, the empty list made for a missing value is stored, so addresses
         * added through it stay on the client.
         */
        public List<CheckAddress> getAddress() {
            if (address == null) {
                address = new ArrayList<>();
            }
            return address;
        }
    }

    public static class CheckAddress implements Serializable {
        /**
         * Each field has a setter, so an address can be edited or filled in before it goes back
         * into the client's list.
         */
        private String is_default;
        private String consignee;
        private String city_id;
        private String address_id;
        private String contact;
        private String phone;
        private String address;
        private String address_detail;

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }
    }

    /** One split of the order (by split type): its goods, totals, fees and the customer's remark. */
    public static class SplitOrder implements Serializable {
        /**
         * split_type_id and split_type_name identify this split; its prices and fees are kept as
         * the reply's text.
         */
        private String split_type_id;
        private String split_type_name;
        private String total_price;
        private String sale_price;
        /**
         * s_fee, y_fee and y_fee_tips have setters, so these fee figures can be replaced after the
         * check.
         */
        private String s_fee;
        private String y_fee;
        private String y_fee_tips;
        /**
         * remarkHint, remarkTips and remark each have a setter; remark holds the customer's note
         * for this split.
         */
        private String remarkHint;
        private String remarkTips;
        private String remark;
        /**
         * This split's goods, using the same row type as Goods.goodsList.
         */
        private List<Goods.ListBean> goods;

        public String getSplit_type_id() {
            return split_type_id;
        }

        public String getSplit_type_name() {
            return split_type_name;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getS_fee() {
            return s_fee;
        }

        public void setS_fee(String s_fee) {
            this.s_fee = s_fee;
        }

        public String getY_fee() {
            return y_fee;
        }

        public void setY_fee(String y_fee) {
            this.y_fee = y_fee;
        }

        public String getY_fee_tips() {
            return y_fee_tips;
        }

        public void setY_fee_tips(String y_fee_tips) {
            this.y_fee_tips = y_fee_tips;
        }

        public String getRemarkHint() {
            return remarkHint;
        }

        public void setRemarkHint(String remarkHint) {
            this.remarkHint = remarkHint;
        }

        public String getRemarkTips() {
            return remarkTips;
        }

        public void setRemarkTips(String remarkTips) {
            this.remarkTips = remarkTips;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns null when the reply has no goods for this split, unlike Goods.getGoodsList.
         */
        public List<Goods.ListBean> getGoods() {
            return goods;
        }
    }

    public static class CouponListBean implements Serializable {
        /**
         * An int here, while CheckItem keeps its chosen grant_coupon_id as text and parses it in
         * getGrant_coupon_id.
         */
        private int grant_coupon_id;
        private String coupon_id;
        private String coupon_name;
        private String deploy_type;
        private String deploy_value;
        /**
         * The coupon's value as a double; deploy_type and deploy_value stay as text.
         */
        private double value;

        public int getGrant_coupon_id() {
            return grant_coupon_id;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getDeploy_type() {
            return deploy_type;
        }

        public String getDeploy_value() {
            return deploy_value;
        }

        public double getValue() {
            return value;
        }
    }

    public static class Goods implements Serializable {
        /**
         * May be missing from the reply; getGoodsList covers that case.
         */
        private List<ListBean> goodsList;

        /**
         * A missing list gives a new empty list on each call, and that list is not stored on the
         * object.
         */
        public List<ListBean> getGoodsList() {
            return goodsList == null ? new ArrayList<ListBean>() : goodsList;
        }

        /**
         * One goods row, the type shared by SplitOrder.goods and Goods.goodsList.
         */
        public static class ListBean implements Serializable {
            private String goods_id;
            private String goods_name;
            private String category_id;
            private String brand_id;
            /**
             * The specs ordered of this goods; see getOption_data for the missing case.
             */
            private List<OptionDataBean> option_data;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getBrand_id() {
                return brand_id;
            }

            /**
             * Same rule as getGoodsList: a fresh empty list, not stored, when the value is
             * missing.
             */
            public List<OptionDataBean> getOption_data() {
                return option_data == null ? new ArrayList<OptionDataBean>() : option_data;
            }

            /**
             * One ordered spec: its price id, whole price, quantity, unit and rate number, all
             * kept as the reply's text.
             */
            public static class OptionDataBean implements Serializable {
                private String price_id;
                private String whole_price;
                private String number;
                private String units;
                /**
                 * Kept as text, like number, so it must be parsed before any arithmetic.
                 */
                private String rate_number;

                public String getPrice_id() {
                    return price_id;
                }

                public String getWhole_price() {
                    return whole_price;
                }

                public String getNumber() {
                    return number;
                }

                public String getUnits() {
                    return units;
                }

                public String getRate_number() {
                    return rate_number;
                }
            }
        }
    }
}
