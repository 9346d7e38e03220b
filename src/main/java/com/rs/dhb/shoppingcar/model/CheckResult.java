package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * The reply of DingHuo/cartSubmitCheck: the checked order (split orders, client, delivery, coupons...) that the
 * cart hands to checkout as "checkItem". Only what the cart reads is declared; checkout adds the rest.
 */
public class CheckResult {

    private CheckItem data;

    public CheckItem getData() {
        return data;
    }

    public static class CheckItem implements Serializable {
    }
}
