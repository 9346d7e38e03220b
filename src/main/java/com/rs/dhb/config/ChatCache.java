package com.rs.dhb.config;

import android.content.Context;

import com.rs.dhb.base.app.DhbApplication;

/**
 * The context the chat and image caches live under: the application's.
 */
public class ChatCache {
    public static Context getContext() {
        // The application's context, so the caches outlive any one screen.
        return DhbApplication.getAppContext();
    }
}
