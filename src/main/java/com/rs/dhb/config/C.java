package com.rs.dhb.config;

import com.rs.dhb.base.app.AppUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;

/**
 * Server addresses and build constants. The server address is a setting: system property
 * dhb.base_url, by default the backend stand-in on this machine.
 */
public class C {
    /** Every request posts its form to this address. */
    public static String BaseUrl = getBase();
    /** Base of the web pages the app opens (agreements, privacy); property dhb.h5_url. */
    public static String H5Url = System.getProperty("dhb.h5_url", "http://localhost:8750");
    /** Set while an order is paid as a group purchase deposit. */
    public static boolean isGroup = false;
    /** The deposit of that group purchase. */
    public static double groupDepositMoney = 0;

    /**
     * Read once into BaseUrl when the class loads; a property set later reaches callers of getBase
     * but not BaseUrl.
     */
    public static String getBase() {
        return System.getProperty("dhb.base_url", "http://localhost:8750/");
    }

    /** The test server's address; property dhb.base_url_test, by default the same server. */
    public static String getBaseTestHttps() {
        // With no test property set, this is the same address getBase returns.
        return System.getProperty("dhb.base_url_test", getBase());
    }

    /** The company whose shop the user last opened (stored when the shop's settings load). */
    public static String getCurrentCompanyId() {
        // Without a context or a stored id, this returns an empty id instead of null.
        String id = AppUtils.appContext == null ? null : PreferenceUtils.getString(AppUtils.appContext, "companyid");
        return id == null ? "" : id;
    }

    /** True when the current company is the one that needs the given special handling. */
    public static boolean needExtraDeal(String companyId) {
        // companyId must not be null.
        return companyId.equals(getCurrentCompanyId());
    }

    /** Sent as device_type when asking for updates. */
    public static String getDeviceType() {
        return "android";
    }

    /** Sent as app_type when asking for updates: the ordering app. */
    public static String getAppType() {
        return "dhb";
    }
}
