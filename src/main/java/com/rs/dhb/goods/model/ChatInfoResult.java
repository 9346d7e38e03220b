package com.rs.dhb.goods.model;

/**
 * The customer's IM account for online service (Index/getIMaccount): account and password to sign
 * in with, and the shop's service account to chat with.
 */
public class ChatInfoResult {
    public ChatInfoData data;

    public static class ChatInfoData {
        public String im_account;
        public String im_password;
        /**
         * The account to open the chat with, not the one to sign in with.
         */
        public String im_staff_account;
    }
}
