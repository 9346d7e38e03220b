package com.rs.dhb.shoppingcar.model;

import java.util.List;

/** The reply of DingHuo/rebateSpendInfo: whether rebate may pay part of an order, the rule and the balance. */
public class RebateResult {

    /**
     * No setters, so these values are only filled from the reply and keep its keys as field names.
     * data may be null, and CartDiscountChecker answers false then.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String app_enable;
        private RuleBean rule;
        private List<String> rule_desc;
        private double rebate_balance;
        private int rebate_balance_version;

        public String getApp_enable() {
            return app_enable;
        }

        public RuleBean getRule() {
            return rule;
        }

        public List<String> getRule_desc() {
            return rule_desc;
        }

        public double getRebate_balance() {
            return rebate_balance;
        }

        public int getRebate_balance_version() {
            return rebate_balance_version;
        }
    }

    /** The spend rule: status "T" = on; the order total it needs. */
    public static class RuleBean {
        /**
         * Only the exact text "T" counts as on; null or any other value is off.
         */
        private String status;
        private int version;
        /**
         * An order total equal to this amount qualifies.
         */
        private double min_order_amount;

        public String getStatus() {
            return status;
        }

        public int getVersion() {
            return version;
        }

        public double getMin_order_amount() {
            return min_order_amount;
        }
    }
}
