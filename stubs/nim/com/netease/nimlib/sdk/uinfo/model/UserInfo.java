// Plain stand-in for the NetEase IM SDK's user record (com.netease.nimlib.sdk.uinfo.model.UserInfo).
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
}
