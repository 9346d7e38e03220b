package com.rs.dhb.shoppingcar.util;

import com.rs.dhb.shoppingcar.model.IntegralResult;
import com.rs.dhb.shoppingcar.model.RebateResult;

/**
 * Whether points or rebate may pay part of an order: the rule must be on, there must be a balance, and the
 * order total must reach the rule's minimum order amount.
 */
public class CartDiscountChecker {

    public static boolean isIntegralAvailable(IntegralResult.DataBean data, int orderCount, double orderTotal) {
        if (data == null || data.getRule() == null || !"T".equals(data.getRule().getStatus())) {
            return false;
        }
        // Only an explicit "F" turns points off for this client; null or any other value leaves
        // the decision to the checks below.
        if ("F".equals(data.getClient_integral_status())) {
            return false;
        }
        // An empty order never qualifies. Equal amounts pass: a total of 100.0 against a minimum
        // of 100.0 is enough.
        return orderCount > 0 && data.getIntegral_balance() > 0 && orderTotal >= data.getRule().getMin_order_amount();
    }

    public static boolean isRebateAvailable(RebateResult.DataBean data, int orderCount, double orderTotal) {
        if (data == null || data.getRule() == null || !"T".equals(data.getRule().getStatus())) {
            return false;
        }
        // An empty order never qualifies; a total equal to the minimum does.
        return orderCount > 0 && orderTotal >= data.getRule().getMin_order_amount();
    }
}
