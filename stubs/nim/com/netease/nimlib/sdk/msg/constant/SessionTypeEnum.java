// Plain stand-in for the NetEase IM SDK's session kinds (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * Only P2P and Team here; the SDK also has System and ChatRoom among others.
     */
    P2P, Team
}
