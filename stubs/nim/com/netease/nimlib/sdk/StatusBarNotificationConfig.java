// Plain stand-in for the NetEase IM SDK's notification settings (com.netease.nimlib.sdk.StatusBarNotificationConfig).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean ring;
    public boolean vibrate;
}
