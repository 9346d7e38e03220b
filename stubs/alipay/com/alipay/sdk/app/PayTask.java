// Plain stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask); the billing service is not rebuilt.
// Every payment answers unpaid (resultStatus 6001, cancelled). Only a test may set another answer, through
// setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static final String UNPAID = "resultStatus={6001};memo={};result={}";
    private static String testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next payments give; null restores the unpaid answer. */
    public static void setResultForTest(String result) {
        testResult = result;
    }

    /**
     * Both arguments are ignored, and no Alipay screen opens.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return testResult != null ? testResult : UNPAID;
    }

    public String getVersion() {
        return "stand-in";
    }
}
