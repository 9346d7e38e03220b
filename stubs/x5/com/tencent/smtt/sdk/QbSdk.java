// Plain stand-in for the Tencent X5 web core (com.tencent.smtt.sdk.QbSdk); the X5 engine is not rebuilt, so
// web pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
    }

    /**
     * Never calls back; X5 reports when init finishes.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
