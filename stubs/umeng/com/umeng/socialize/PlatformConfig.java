// Plain stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig); sharing is not rebuilt.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
