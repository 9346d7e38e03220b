package com.rs.dhb.pay.model;

/** DingHuo/afterPayRed: whether a paid order brings a red packet. */
public class CheckRedResult {
    private RedCheck data;

    public RedCheck getData() {
        return data;
    }

    public static class RedCheck {
        private boolean is_red;

        /**
         * False when the answer omits is_red, the default of a boolean field.
         */
        public boolean isRed() {
            return is_red;
        }
    }
}
