/*
 * Holds the parsed upgrade answer. The outer object carries code and message beside data, but only
 * data has a getter, so callers reach the version fields through getData(). Every field, including
 * the size and the force flag, is kept as the string the server sent.
 */
package com.rs.dhb.me.bean;

/** Answer of DingHuo/getUpgradeInfo (what 608): the newest app version the server offers. */
public class UpdateDHBResult {
    private String code;
    private String message;
    private UpdateDHBData data;

    public UpdateDHBData getData() {
        return data;
    }

    public static class UpdateDHBData {
        private String version_code;
        private String version;
        private String package_url;
        private String package_size;
        private String update_content;
        /**
         * Kept as a string. Nothing here turns it into a boolean, so whoever reads it decides
         * which values mean a forced update.
         */
        private String is_force_update;

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion() {
            return version;
        }

        public String getPackage_url() {
            return package_url;
        }

        public String getPackage_size() {
            return package_size;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getIs_force_update() {
            return is_force_update;
        }
    }
}
