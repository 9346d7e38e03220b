package com.rs.dhb.shoppingcar.model;

/** The reply of DingHuo/getDeductInfo: the whole deduction and its coupon, points and rebate parts (read as fields). */
public class CombDiscountResult {

    /**
     * Any level may be null when the reply omits it. Check data, data.list and each part before
     * reading deduct_amount.
     */
    public Data data;

    public static class Data {
        public String deduct_amount;
        public DeductList list;
    }

    public static class DeductList {
        public Deduct coupon;
        public Deduct integral;
        public Deduct rebate;
    }

    public static class Deduct {
        public String deduct_amount;
    }
}
