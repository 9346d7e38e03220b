// Plain stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.NIMClient); the IM service is not rebuilt.
// There is no IM server: a sign-in fails with code 415 (no connection), the status stays UNLOGIN and no
// message is ever unread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

public class NIMClient {
    /** The SDK's code for "no connection to the IM server". */
    public static final int CODE_NO_CONNECTION = 415;

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return new AbortableFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    if (callback == null) return;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(CODE_NO_CONNECTION);
                        }
                    });
                }
            };
        }
    };

    private static final MsgService MSG = new MsgService() {
        @Override
        public int getTotalUnreadCount() {
            return 0;
        }
    };

    private static LoginInfo loginInfo;
    private static SDKOptions options;

    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        loginInfo = info;
        options = sdkOptions;
    }

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) return (T) AUTH;
        if (clazz == MsgService.class) return (T) MSG;
        // Any other service throws here, where the SDK returns one for each of its service
        // interfaces.
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }
}
