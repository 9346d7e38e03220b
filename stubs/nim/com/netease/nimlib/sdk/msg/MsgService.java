// Plain stand-in for the NetEase IM SDK's message service (com.netease.nimlib.sdk.msg.MsgService).
package com.netease.nimlib.sdk.msg;

public interface MsgService {
    int getTotalUnreadCount();
}
