/*
 * Holds the parsed card-bin answer: one data object with the name and code of the bank that a card
 * number belongs to.
 */
package com.rs.dhb.pay.model;

/** ZhongjinPayApi/getCardBin: the bank a card number belongs to. */
public class CardBinResult {
    private CardBin data;

    public CardBin getData() {
        return data;
    }

    public static class CardBin {
        private String bank_name;
        private String bank_code;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }
    }
}
