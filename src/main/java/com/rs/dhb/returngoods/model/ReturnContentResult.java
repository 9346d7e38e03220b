package com.rs.dhb.returngoods.model;

import java.io.Serializable;

/** A return's content as the return screens read it: its id and how the goods are shipped back. */
public class ReturnContentResult {
    private ReturnContent data;

    public ReturnContent getData() {
        return data;
    }

    /** How a return is shipped back: mode, date ("0000-00-00" = not set), carrier and tracking number. */
    public static class ReturnContent implements Serializable {
        /**
         * All fields are text as sent. The date is "0000-00-00" when unset, so check for that
         * before parsing it as a date.
         */
        private String returns_id;
        private String returns_send_mode;
        private String returns_send_date;
        private String returns_send_company;
        private String returns_send_no;

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_send_mode() {
            return returns_send_mode;
        }

        public String getReturns_send_date() {
            return returns_send_date;
        }

        public String getReturns_send_company() {
            return returns_send_company;
        }

        public String getReturns_send_no() {
            return returns_send_no;
        }
    }
}
