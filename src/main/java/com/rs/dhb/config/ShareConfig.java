package com.rs.dhb.config;

/**
 * The app's keys for sharing to WeChat and QQ. None is configured in this build, so each is empty
 * (an empty QQ id turns QQ sharing off).
 */
public class ShareConfig {
    /**
     * Static getters need no instance. A value can change only with a new build.
     */
    public static String getWXAppID() {
        return "";
    }

    public static String getWXAppSecret() {
        return "";
    }

    public static String getQQAppID() {
        return "";
    }

    public static String getQQAppSecret() {
        return "";
    }
}
