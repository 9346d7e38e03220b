/*
 * Holds one payment record as the server sends it, with every value kept as text and the attached
 * images typed as BudgeDetailResult.ImageResource.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.me.bean.BudgeDetailResult;

import java.util.List;

/** OrderManager/ordersPaymentContent: one payment record's detail. */
public class MBudgeResult {
    /**
     * Null when the answer has no data.
     */
    private MBudgeData data;

    public MBudgeData getData() {
        return data;
    }

    /**
     * Field names match the answer's JSON keys, so renaming a field stops it from being filled.
     */
    public static class MBudgeData {
        private String orders_num;
        private String type_id;
        private String amount;
        private String account_number;
        private String account_name;
        private String bank_name;
        private String create_date;
        private String cancel_date;
        private String update_date;
        private String cancel_reason;
        /**
         * Images attached to the record; may be null.
         */
        private List<BudgeDetailResult.ImageResource> resource;

        public String getOrders_num() {
            return orders_num;
        }

        public String getType_id() {
            return type_id;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * The only setter, so amount is the one value that callers can change after parsing.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getCancel_date() {
            return cancel_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public List<BudgeDetailResult.ImageResource> getResource() {
            return resource;
        }
    }
}
