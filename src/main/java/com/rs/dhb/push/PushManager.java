package com.rs.dhb.push;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;

import com.rs.dhb.PushCallback;

/**
 * The app's side of push messages. The push service itself is not part of this build, so this
 * keeps the registration state: once registered, the device id that the server binds pushes to
 * (HomeModel's bindDevice) is the device's Android id.
 */
public class PushManager {
    private static Context context;
    private static boolean registered;
    private static String[] keys;

    public static void init(Context ctx) {
        // Keeps the application context, not the activity, so the static field holds on to no
        // screen.
        context = ctx.getApplicationContext();
    }

    public static void register(Context ctx) {
        init(ctx);
        registered = true;
    }

    /** Answers with the device id when push is registered; otherwise not at all. */
    public static void requestDeviceId(Activity activity, PushCallback.Stub callback) {
        // init must have run first; otherwise the caller's callback is never invoked.
        if (!registered || context == null) {
            return;
        }
        try {
            // RemoteException comes from the binder callback stub; it is logged and the id is
            // lost.
            callback.callback(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The kinds of message the server pushes to this user. */
    public static void setKeys(String[] pushKeys) {
        keys = pushKeys;
    }

    /** Signing out: no more pushes for this device until it registers again. */
    public static void stop() {
        // The context is kept, so register alone turns pushes back on without a new init.
        registered = false;
    }

    public static void clear() {
        keys = null;
    }
}
