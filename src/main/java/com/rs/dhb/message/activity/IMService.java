/*
 * Logs the user in to instant messaging with the "account" and "data" extras of whichever intent
 * binds or starts the service, and reports success to remote clients. Clients get the binder from
 * onBind and register a LoginInfoCallback through it; when login succeeds, the account and the
 * data value are saved and each registered callback receives an IMLoginInfo with status 1. The two
 * intent fields are shared state: they are written before every login call and read again when the
 * login result arrives. Login failures are only logged, so registered clients hear nothing in that
 * case.
 */
package com.rs.dhb.message.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rs.dhb.IRemoteService;
import com.rs.dhb.LoginInfoCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.utils.ImUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;

public class IMService extends Service {

    /**
     * 远程回调,通过binder将这个回调发送给客户端
     */
    private RemoteCallbackList<LoginInfoCallback> mCallbacks
            = new RemoteCallbackList<LoginInfoCallback>();
    /**
     * The same binder instance is returned to every client.
     */
    private Binder binder = new IRemoteService.RemoteServiceStub() {
        @Override
        public void registerCallback(LoginInfoCallback cb) throws RemoteException {
            mCallbacks.register(cb);
        }

        @Override
        public void unregisterCallback(LoginInfoCallback cb) throws RemoteException {
            mCallbacks.unregister(cb);
        }

        @Override
        public int getState() throws RemoteException {
            // Returns the unread IM count kept by ImUtils rather than any login state.
            return ImUtils.getImUnreadCount();
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                               String aString) throws RemoteException {
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 在客户端绑定服务时使用
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Both fields must be set before loginIm, which passes them to the login call and reads
        // intentData again in the success callback.
        account = intent.getStringExtra("account");
        intentData = intent.getStringExtra("data");
        // Every bind starts a new login attempt, as does every non-null start command.
        loginIm();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process is killed can deliver null here; there is nothing to
        // log in with then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        account = intent.getStringExtra("account");
        intentData = intent.getStringExtra("data");
        loginIm();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Overwritten by each bind or start, so the most recent intent's values are the ones used.
     */
    private String account;
    private String intentData;

    private void loginIm() {
        ImUtils.login(null, account, intentData,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The login result is cast to LoginInfo; any other result type would throw
                        // ClassCastException here.
                        onLoginSuccess((LoginInfo) o);
                    }

                    public void onLoginSuccess(LoginInfo param) {
                        ImUtils.saveAccount(param.getAccount());
                        // The intent's "data" extra is stored under the "IM_password" preference
                        // key.
                        PreferenceUtils.saveString(AppUtils.appContext, "IM_password", intentData);
                        // beginBroadcast returns the registered callback count and must be paired
                        // with finishBroadcast after the loop. A RemoteException from one client
                        // is printed and the loop moves on to the next client.
                        final int N = mCallbacks.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            LoginInfoCallback cb = mCallbacks.getBroadcastItem(i);
                            if (cb != null) {
                                try {
                                    // Status 1 is the value MessageFragment checks before it opens
                                    // the chat session.
                                    cb.onLoginInfo(new IMLoginInfo(1));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mCallbacks.finishBroadcast();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures and exceptions are only logged, and no registered callback is
                        // told about them.
                        Log.d("onFailed", code + "");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d("onException", exception.toString());
                    }
                },
                null, false);
    }
}
