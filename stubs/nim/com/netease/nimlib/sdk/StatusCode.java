// Plain stand-in for the NetEase IM SDK's login states (com.netease.nimlib.sdk.StatusCode).
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * Only two states here; the SDK also has KICKOUT, NET_BROKEN and more.
     */
    UNLOGIN, LOGINED
}
