package com.rs.dhb.pay.model;

/** ZhongjinPayApi/sendBindCardSms: the bind id that verifyAndBindCard confirms with the SMS code. */
public class BindBankCardResult {
    private BindBankCard data;

    public BindBankCard getData() {
        return data;
    }

    public static class BindBankCard {
        /**
         * Field name matches the answer's key "bindID" exactly, case included, so parsing fills
         * it.
         */
        private String bindID;

        public String getBindID() {
            return bindID;
        }

        public void setBindID(String bindID) {
            this.bindID = bindID;
        }
    }
}
