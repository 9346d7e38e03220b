/*
 * Holds the parsed bank-list answer: data is a list in which each bank has a name and a code, both
 * as strings.
 */
package com.rs.dhb.pay.model;

import java.util.List;

/** ZhongjinPayApi/getBankList: the banks a card can be bound from. */
public class BankCardResult {
    private List<BankCard> data;

    public List<BankCard> getData() {
        return data;
    }

    public static class BankCard {
        private String bankName;
        private String bankCode;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }
    }
}
