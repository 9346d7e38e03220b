package com.rs.dhb.base.callback;

/**
 * The outcome of a payment: code says which payment, data carries the payer's answer.
 */
public interface PayResultListener {
    void onPaySuccess(int code, Object data);

    /**
     * Gets the same code as a success would, so one listener can tell apart several payments.
     */
    void onPayFailure(int code, Object data);
}
