package com.rs.dhb.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.rs.dhb.IRemoteService;
import com.rs.dhb.LoginInfoCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.message.activity.IMService;
import com.rsung.dhbplugin.common.PreferenceUtils;

/**
 * The app's side of the NetEase IM: sign-in with the IM account the shop hands out, the stored
 * account that DhbApplication signs in with at start, unread count and chat sessions.
 */
public class ImUtils {
    public static int getImUnreadCount() {
        // The total covers all sessions, not one chat.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public static StatusCode getLoginStatus() {
        return NIMClient.getStatus();
    }

    /**
     * The binding from the last sign-in. It is static, so it outlives the screen that started it;
     * only the application context binds and unbinds it.
     */
    private static ServiceConnection imConnection;

    /**
     * Signs in through IMService, bound with the account and password as its extras "account" and
     * "data"; it tells the callback loginStatus 1 once signed in. A new sign-in ends the last binding,
     * so the service starts again and reads the new extras.
     */
    public static void login(Context context, String account, String password, final LoginInfoCallback callback) {
        // The application context keeps the binding from being tied to the calling screen, and
        // unbindService must use the same context that bound it.
        Context app = context.getApplicationContext();
        if (imConnection != null) {
            app.unbindService(imConnection);
        }
        imConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IRemoteService remote = IRemoteService.RemoteServiceStub.asInterface(service);
                try {
                    if (remote != null) {
                        // The callback is handed over only once the service connects; a null
                        // binder leaves it unregistered, so no status arrives.
                        remote.registerCallback(callback);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts IMService when it isn't running; the account and password reach
        // it only as extras of this binding.
        app.bindService(new Intent(app, IMService.class).putExtra("account", account).putExtra("data", password),
                imConnection, Context.BIND_AUTO_CREATE);
    }

    public static void loginWithCallback(Context context, String account, String password, LoginInfoCallback.LoginInfoCallbackStub callback) {
        // The stub is itself a LoginInfoCallback, so this is the same sign-in as login above.
        login(context, account, password, callback);
    }

    /**
     * Signs in with account and token; the callback gets the LoginInfo on success. When
     * saveLogin is set, account and token are stored for the next start.
     */
    public static void login(Context context, final String account, final String token, final RequestCallback callback,
                             Object extra, final boolean saveLogin) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // Saved only on success, so a failed sign-in keeps the account stored before.
                if (saveLogin) {
                    saveAccount(account);
                    // The token is stored under "IM_password", next to "IM_account".
                    PreferenceUtils.saveString(AppUtils.appContext, "IM_password", token);
                }
                // callback must not be null: each of the three outcomes calls it.
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static void saveAccount(String account) {
        PreferenceUtils.saveString(AppUtils.appContext, "IM_account", account);
    }

    /** Opens the chat with sessionId; type 0 is a one-to-one chat, the only kind the app opens. */
    public static void startSession(Context context, String sessionId, int type) {
        NimUIKit.startP2PSession(context, sessionId);
    }

}
