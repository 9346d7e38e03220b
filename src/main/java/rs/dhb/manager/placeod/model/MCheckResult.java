/*
 * Groups three Serializable holders used by the invoice form of a valet order; the outer class
 * only namespaces them. MCheckData pairs the shop's invoice settings with the customer's invoice
 * data. Every field of all three is set once in a constructor and only read afterwards, since none
 * has a setter. The tax points and T/F flags stay text, so callers must parse or compare them.
 */
package rs.dhb.manager.placeod.model;

import java.io.Serializable;

/** What the invoice form of a valet order offers: the shop's invoice kinds and rates and the customer's invoice data. */
public class MCheckResult {

    public static class MCheckData implements Serializable {
        private MCheckCommonSet common_set;
        private MCheckClient client;

        /**
         * Either part may be passed as null and nothing here checks, so both getters can return
         * null.
         */
        public MCheckData(MCheckCommonSet common_set, MCheckClient client) {
            this.common_set = common_set;
            this.client = client;
        }

        public MCheckCommonSet getCommon_set() {
            return common_set;
        }

        public MCheckClient getClient() {
            return client;
        }
    }

    /** "T"/"F" for each invoice kind, and its tax point (percent). */
    public static class MCheckCommonSet implements Serializable {
        private String plain_invoice;
        private String added_tax_invoice;
        private String plain_invoice_point;
        private String added_tax_invoice_point;

        /**
         * Argument order matters: the two kind flags come first, then their points in the same
         * order; all four are Strings, so swapping two compiles silently.
         */
        public MCheckCommonSet(String plain_invoice, String added_tax_invoice, String plain_invoice_point,
                               String added_tax_invoice_point) {
            this.plain_invoice = plain_invoice;
            this.added_tax_invoice = added_tax_invoice;
            this.plain_invoice_point = plain_invoice_point;
            this.added_tax_invoice_point = added_tax_invoice_point;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }
    }

    public static class MCheckClient implements Serializable {
        private String invoice_title;
        private String bank;
        private String bank_account;
        private String taxpayer_number;

        /**
         * Argument order is title, bank, account, taxpayer number; all are Strings, so a swap
         * compiles without error.
         */
        public MCheckClient(String invoice_title, String bank, String bank_account, String taxpayer_number) {
            this.invoice_title = invoice_title;
            this.bank = bank;
            this.bank_account = bank_account;
            this.taxpayer_number = taxpayer_number;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public String getBank() {
            return bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }
    }
}
