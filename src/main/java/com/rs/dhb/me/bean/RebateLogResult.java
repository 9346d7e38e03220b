package com.rs.dhb.me.bean;

/** One row of a rebate's operation log: what was done, why, and when. */
public class RebateLogResult {

    public static class DataBean {
        private String operation;
        private String remark;
        /**
         * The date is kept as the server's text. Nothing here parses it or checks its format.
         */
        private String create_date;

        public String getOperation() {
            return operation;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
