/*
 * Holds the parsed whitelist answer in two levels: data wraps a list, and each entry gives a
 * card's bank name, owner and card number as strings. Callers read getData and then getList, and
 * either level may be null if the answer lacks it.
 */
package com.rs.dhb.pay.model;

import java.util.List;

/** The payer cards on the whitelist. */
public class DistinguishCardListResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String bank_name;
            private String card_owner;
            private String card_no;

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_owner() {
                return card_owner;
            }

            public String getCard_no() {
                return card_no;
            }
        }
    }
}
