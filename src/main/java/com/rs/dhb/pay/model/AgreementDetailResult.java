/*
 * Holds the parsed agreement answer: one data object carrying the agreement's title and its text
 * content, both as strings.
 */
package com.rs.dhb.pay.model;

/** ZhongjinPayApi/getServiceAgreement: the quick-pay service agreement. */
public class AgreementDetailResult {
    private Agreement data;

    public Agreement getData() {
        return data;
    }

    public static class Agreement {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
