/*
 * Holds the parsed shop settings as one tree: APPConfigData at the top carries the company and
 * account ids, the cart count and the unread flag, and points to one nested object per settings
 * group. Most values stay strings as received, so callers parse or compare them themselves.
 * APPConfigData is also an Observable: a change of the cart count through its setter is the one
 * change it broadcasts, while every other setter just stores the value. The nested groups expose
 * only getters, so callers can only read them.
 */
package com.rs.dhb.config;

import java.util.Observable;

/**
 * The shop's settings for a customer (answer of DingHuo/systemSet): what may be seen, price and
 * quantity decimals, order rules, IM account, company features. Flags are "T" or "F".
 */
public class APPConfigResult {
    /**
     * Null until an answer fills it; getData returns the reference itself, so changes made through
     * it are shared.
     */
    private APPConfigData data;

    public APPConfigData getData() {
        return data;
    }

    /**
     * Observers added to this one instance hear only cart count changes, because setCart_count is
     * the only setter that calls setChanged.
     */
    public static class APPConfigData extends Observable {
        private APPOpenSet open_set;
        private APPGoodsSet goods_set;
        private APPOrderSet order_set;
        private APPInventorySet inventory_set;
        private CollaboratorSet collaborator_set;
        private IMSet im_set;
        private AppSet app_set;
        private String clearing_form;
        /**
         * Kept as a string even though it is a count, and passed on to observers in that form.
         */
        private String cart_count;
        private String company_name;
        private String accounts_name;
        /**
         * Company, account and client ids are strings, so comparing them needs equals rather than
         * ==.
         */
        private String company_id;
        private String accounts_id;
        private String clients_id;
        private String is_more;
        /**
         * A real boolean, unlike the string flags beside it; it defaults to false until set.
         */
        private boolean is_noread;
        private String need_verificate;
        private CompanyFeature company_feature;
        private ClientRebate client_rebate;
        private String company_logo;

        public APPOpenSet getOpen_set() {
            return open_set;
        }

        /**
         * Setters like this one only store the value; no observer hears of it.
         */
        public void setOpen_set(APPOpenSet open_set) {
            this.open_set = open_set;
        }

        public APPGoodsSet getGoods_set() {
            return goods_set;
        }

        public void setGoods_set(APPGoodsSet goods_set) {
            this.goods_set = goods_set;
        }

        public APPOrderSet getOrder_set() {
            return order_set;
        }

        public void setOrder_set(APPOrderSet order_set) {
            this.order_set = order_set;
        }

        public APPInventorySet getInventory_set() {
            return inventory_set;
        }

        public void setInventory_set(APPInventorySet inventory_set) {
            this.inventory_set = inventory_set;
        }

        public CollaboratorSet getCollaborator_set() {
            return collaborator_set;
        }

        public void setCollaborator_set(CollaboratorSet collaborator_set) {
            this.collaborator_set = collaborator_set;
        }

        public IMSet getIm_set() {
            return im_set;
        }

        public void setIm_set(IMSet im_set) {
            this.im_set = im_set;
        }

        public AppSet getApp_set() {
            return app_set;
        }

        public void setApp_set(AppSet app_set) {
            this.app_set = app_set;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }

        public String getCart_count() {
            return cart_count;
        }

        /** Tells the observers (the home screen's cart badge) the new count. */
        public void setCart_count(String cart_count) {
            // Stored before notifying, so an observer that reads getCart_count sees the new value.
            this.cart_count = cart_count;
            // Needed first: Observable.notifyObservers does nothing unless the object is marked
            // changed, and it clears the mark afterwards, so each call notifies exactly once.
            setChanged();
            // Observers run on the caller's thread with the count string as their argument;
            // setting the same count again still notifies, and null is passed on as null.
            notifyObservers(cart_count);
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getAccounts_name() {
            return accounts_name;
        }

        public void setAccounts_name(String accounts_name) {
            this.accounts_name = accounts_name;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getAccounts_id() {
            return accounts_id;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public String getClients_id() {
            return clients_id;
        }

        public void setClients_id(String clients_id) {
            this.clients_id = clients_id;
        }

        public String getIs_more() {
            return is_more;
        }

        public void setIs_more(String is_more) {
            this.is_more = is_more;
        }

        public boolean isIs_noread() {
            return is_noread;
        }

        public void setIs_noread(boolean is_noread) {
            this.is_noread = is_noread;
        }

        public String getNeed_verificate() {
            return need_verificate;
        }

        public void setNeed_verificate(String need_verificate) {
            this.need_verificate = need_verificate;
        }

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public void setCompany_feature(CompanyFeature company_feature) {
            this.company_feature = company_feature;
        }

        public ClientRebate getClient_rebate() {
            return client_rebate;
        }

        public void setClient_rebate(ClientRebate client_rebate) {
            this.client_rebate = client_rebate;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }
    }

    /**
     * Whether a customer may see goods at all and whether prices are shown; both kept as strings.
     */
    public static class APPOpenSet {
        private String client_view_goods;
        private String client_view_goods_price;

        public String getClient_view_goods() {
            return client_view_goods;
        }

        public String getClient_view_goods_price() {
            return client_view_goods_price;
        }
    }

    public static class APPGoodsSet {
        /**
         * Decimal settings arrive as strings; callers must parse them before using them as
         * numbers.
         */
        private String price_accuracy;
        private String quantitative_accuracy;
        private String small_units_price;
        private String sell_price;

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public String getSmall_units_price() {
            return small_units_price;
        }

        public String getSell_price() {
            return sell_price;
        }
    }

    public static class APPOrderSet {
        /**
         * The order minimum is a string too, so comparing it with an order total needs a parse
         * first.
         */
        private String min_order_all;
        private String delivery_date;
        private String delivery_date_option;
        /**
         * Invoice options: one flag for plain invoices, one for the added-tax invoice.
         */
        private String plain_invoice;
        private String added_tax_invoice;

        public String getMin_order_all() {
            return min_order_all;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getDelivery_date_option() {
            return delivery_date_option;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }
    }

    /**
     * Declares no fields or getters, so it gives callers nothing to read.
     */
    public static class APPInventorySet {
    }

    public static class CollaboratorSet {
        /**
         * The one collaborator setting kept: whether a client may see collaborator orders, as a
         * string flag.
         */
        private String client_view_collaborator_order;

        public String getClient_view_collaborator_order() {
            return client_view_collaborator_order;
        }
    }

    public static class IMSet {
        /**
         * Whether chat is on, plus the account and password used for it, all as plain strings.
         */
        private String im_open;
        private String im_account;
        private String im_password;

        public String getIm_open() {
            return im_open;
        }

        public String getIm_account() {
            return im_account;
        }

        public String getIm_password() {
            return im_password;
        }
    }

    /**
     * Empty like APPInventorySet: nothing here can be read.
     */
    public static class AppSet {
    }

    /**
     * Company switches kept under their answer names; each getter returns the raw string, so
     * callers compare it against the flag values themselves.
     */
    public static class CompanyFeature {
        private String iss;
        private String htdx;
        private String enabled_client_invite_new_client_rebate;
        private String order_integral_pay;
        private String order_rebate_pay;

        public String getIss() {
            return iss;
        }

        public String getHtdx() {
            return htdx;
        }

        public String getEnabled_client_invite_new_client_rebate() {
            return enabled_client_invite_new_client_rebate;
        }

        public String getOrder_integral_pay() {
            return order_integral_pay;
        }

        public String getOrder_rebate_pay() {
            return order_rebate_pay;
        }
    }

    public static class ClientRebate {
        /**
         * The only rebate value kept, read as a raw string.
         */
        private String finance_rebate_recharge;

        public String getFinance_rebate_recharge() {
            return finance_rebate_recharge;
        }
    }
}
