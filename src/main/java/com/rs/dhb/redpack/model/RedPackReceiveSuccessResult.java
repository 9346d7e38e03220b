package com.rs.dhb.redpack.model;

/** The answer to opening a red packet: whether the customer follows the shop, and the name shown. */
public class RedPackReceiveSuccessResult {
    private Received data;

    public Received getData() {
        return data;
    }

    public static class Received {
        /**
         * is_follow is kept as the server's text, not a boolean; compare it as a string.
         */
        private String is_follow;
        private String nickname;

        public String getIs_follow() {
            return is_follow;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
