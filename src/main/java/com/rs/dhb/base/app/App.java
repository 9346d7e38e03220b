package com.rs.dhb.base.app;

import android.content.Context;

/**
 * The application context under the name some screens read it by; DhbApplication sets it.
 */
public class App {
    /**
     * Null until the application sets it; read it only after start-up.
     */
    public static Context appContext;
}
