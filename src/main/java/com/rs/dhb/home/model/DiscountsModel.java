/*
 * Holds the coupon answer in fields with getters only: a count and a list of coupons, each with
 * name, amount and end date.
 */
package com.rs.dhb.home.model;

import java.util.List;

/** Answer of Coupon/couponHome (what 2010): the coupons newly handed to the customer, shown once on the home page. */
public class DiscountsModel {
    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing here checks that count matches the size of the list.
         */
        private int count;
        private List<CouponBean> list;

        public int getCount() {
            return count;
        }

        public List<CouponBean> getList() {
            return list;
        }
    }

    public static class CouponBean {
        private String coupon_name;
        /**
         * The amount and end date are kept as text, so readers format or parse them themselves.
         */
        private String amount;
        private String end_date;

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
