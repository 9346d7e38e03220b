package com.rs.dhb.shoppingcar.model;

import java.util.List;

/** The reply of DingHuo/integralSpendInfo: whether points may pay part of an order, the rule and the balance. */
public class IntegralResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These flags stay as sent text (app_enable, client_integral_status); callers compare the
         * strings.
         */
        private String app_enable;
        private RuleBean rule;
        private List<String> rule_desc;
        /**
         * 0 when the reply omits it.
         */
        private double integral_balance;
        private int integral_balance_version;
        private String client_integral_status;

        public String getApp_enable() {
            return app_enable;
        }

        public RuleBean getRule() {
            return rule;
        }

        public List<String> getRule_desc() {
            return rule_desc;
        }

        public double getIntegral_balance() {
            return integral_balance;
        }

        public int getIntegral_balance_version() {
            return integral_balance_version;
        }

        public String getClient_integral_status() {
            return client_integral_status;
        }
    }

    /** The spend rule: status "T" = on; exchange_value = points per yuan; the order total it needs, the share it may pay. */
    public static class RuleBean {
        private String status;
        private int version;
        /**
         * At 100 points per yuan, 250 points cover 2.50 yuan. It is 0 when absent, and dividing by
         * 0 as a double gives Infinity or NaN, so check it first.
         */
        private double exchange_value;
        /**
         * 0 when the reply omits it.
         */
        private double min_order_amount;

        public String getStatus() {
            return status;
        }

        public int getVersion() {
            return version;
        }

        public double getExchange_value() {
            return exchange_value;
        }

        public double getMin_order_amount() {
            return min_order_amount;
        }
    }
}
