// Stands in for the unpublished helper library com.rsung.dhbplugin: the app's settings, all in
// one preferences file, since one screen writes a key that another reads. Every value is kept as
// text; putting null removes the key.
package com.rsung.dhbplugin.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

    private static final String FILE = "dhb_preferences";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void save(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /** The value is ignored: the key is removed. */
    public static void remove(Context context, String key, Object value) {
        put(context, key, null);
    }

    /** null when the key is not set. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return Boolean.parseBoolean(getString(context, key));
    }

    public static boolean getBooleanFlag(Context context, String key) {
        return getBoolean(context, key);
    }
}
