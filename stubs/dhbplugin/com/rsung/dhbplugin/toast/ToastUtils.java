// Stands in for the unpublished helper library com.rsung.dhbplugin: short toasts. The forms
// without a Context use the application context given to init (DhbApplication does that).
package com.rsung.dhbplugin.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void show(final Context context, final String message) {
        final Context ctx = context != null ? context : appContext;
        if (ctx == null || message == null || message.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(String message) {
        show(null, message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(String message) {
        show(null, message);
    }

    public static void showMessage(String message) {
        show(null, message);
    }

    public static void showText(String message) {
        show(null, message);
    }
}
