/*
 * Has no setters, so its values come only from the JSON parser (JsonUtils.fromJson in
 * MHomeActivity), whose keys these snake-case field names follow. The settings are split into
 * nested groups: company features, stock, ordering, goods accuracy and customer rights, each
 * reached by a getter on ManagerSystemInfo. Every value is a string or a list of strings, so
 * readers compare and parse them themselves. Any group can be null when the answer lacks it;
 * MInvoiceChoiceActivity, for one, treats a missing OrderSet as both invoice kinds off.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * The salesperson's settings (answer of SystemManager/getSystemInfo), kept in
 * MHomeActivity.managerSystemInfo: the account, its rights, price and quantity decimals, order and
 * stock rules, company features. Flags are "T" or "F".
 */
public class ManagerSystemInfoResult {
    /**
     * Null when the answer has no data; MHomeActivity then keeps the settings it already had.
     */
    private ManagerSystemInfo data;

    public ManagerSystemInfo getData() {
        return data;
    }

    /**
     * The object stored in MHomeActivity.managerSystemInfo and read from other screens, for
     * example for the account id that MCustomChooseActivity filters customers by.
     */
    public static class ManagerSystemInfo {
        private String accounts_id;
        private String is_salesman;
        /** "-1" no split type, "all" every split type, else the allowed split type ids. */
        private String split_type_permission;
        /** Prefix of goods picture names; pictures starting with "p" take pre_picture_pro. */
        private String pre_picture;
        private String pre_picture_pro;
        /**
         * Each settings group below may be null, so readers check it before calling its getters.
         */
        private CompanyFeature company_feature;
        private InventorySet inventory_set;
        private OrderSet order_set;
        private GoodsSet goods_set;
        private ClientManager client_manager;

        public String getAccounts_id() {
            return accounts_id;
        }

        public String getIs_salesman() {
            return is_salesman;
        }

        public String getSplit_type_permission() {
            return split_type_permission;
        }

        public String getPre_picture() {
            return pre_picture;
        }

        public String getPre_picture_pro() {
            return pre_picture_pro;
        }

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public InventorySet getInventory_set() {
            return inventory_set;
        }

        public OrderSet getOrder_set() {
            return order_set;
        }

        public GoodsSet getGoods_set() {
            return goods_set;
        }

        public ClientManager getClient_manager() {
            return client_manager;
        }
    }

    /**
     * Switches for company-wide features, sent as flags in string form.
     */
    public static class CompanyFeature {
        private String is_enabled_split_type;
        private String iss;
        private String iss_collaborator;

        public String getIs_enabled_split_type() {
            return is_enabled_split_type;
        }

        public String getIss() {
            return iss;
        }

        public String getIss_collaborator() {
            return iss_collaborator;
        }
    }

    /**
     * The stock rule, kept as the text the server sends.
     */
    public static class InventorySet {
        private String inventory_control;

        public String getInventory_control() {
            return inventory_control;
        }
    }

    /**
     * Order and return rules: the rights to order, to return and to change prices; the minimum
     * order; the contact details for returns; delivery choices; and invoice settings.
     */
    public static class OrderSet {
        private String order_rights;
        private String returns_rights;
        private String order_app_putaway;
        private String returns_app_putaway;
        private String update_price_rights;
        private String min_order_all;
        private String returns_contact;
        private String returns_phone;
        private String returns_address;
        /** The delivery methods offered. */
        private List<String> delivery;
        private String delivery_date;
        /** "required" when a delivery date must be given. */
        private String delivery_date_option;
        /**
         * Tax points for each invoice kind. MInvoiceChoiceActivity copies the matching one into
         * the chosen invoice as point: the plain point for kind "P" and the VAT point for kind
         * "Z".
         */
        private String plain_invoice_point;
        private String added_tax_invoice_point;
        /** "T" when the shop offers plain / VAT invoices. */
        private String plain_invoice;
        private String added_tax_invoice;

        /**
         * Read by MInvoiceChoiceActivity to tell the invoice form which kinds it may offer.
         */
        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public String getOrder_rights() {
            return order_rights;
        }

        public String getReturns_rights() {
            return returns_rights;
        }

        public String getOrder_app_putaway() {
            return order_app_putaway;
        }

        public String getReturns_app_putaway() {
            return returns_app_putaway;
        }

        public String getUpdate_price_rights() {
            return update_price_rights;
        }

        public String getMin_order_all() {
            return min_order_all;
        }

        public String getReturns_contact() {
            return returns_contact;
        }

        public String getReturns_phone() {
            return returns_phone;
        }

        public String getReturns_address() {
            return returns_address;
        }

        public List<String> getDelivery() {
            return delivery;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getDelivery_date_option() {
            return delivery_date_option;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }
    }

    /**
     * Decimal places for prices and for quantities, kept in string form.
     */
    public static class GoodsSet {
        private String price_accuracy;
        private String quantitative_accuracy;

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }
    }

    /**
     * Flags for the salesperson's rights to add customers and to update them.
     */
    public static class ClientManager {
        private String add_client;
        private String update_client;

        public String getAdd_client() {
            return add_client;
        }

        public String getUpdate_client() {
            return update_client;
        }
    }

    /** A system notice: dialog_type ("expire"), its buttons and its message. */
    public static class DialogBean {
        /**
         * Compared with "expire" to pick the notice kind.
         */
        private String dialog_type;
        private List<Button> button;
        private Message message;

        public String getDialog_type() {
            return dialog_type;
        }

        public List<Button> getButton() {
            return button;
        }

        public Message getMessage() {
            return message;
        }

        /** type "telephone" (value: the number) or "index"; name: the button's text. */
        public static class Button {
            private String type;
            private String value;
            private String name;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }

        /** params: the part of content shown highlighted. */
        public static class Message {
            private String title;
            private String content;
            private String params;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getParams() {
                return params;
            }
        }
    }
}
