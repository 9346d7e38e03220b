// Plain stand-in for the NetEase IM UI kit (com.netease.nim.uikit.api.NimUIKit); its screens are not rebuilt,
// so opening a chat shows nothing.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;

public class NimUIKit {
    private static Context context;
    private static LocationProvider locationProvider;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void startP2PSession(Context context, String account) {
    }
}
