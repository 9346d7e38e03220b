// Stands in for the unpublished helper library com.rsung.dhbplugin: what the phone says about
// itself (maker, model, brand, an id), used to tell scanner devices apart.
package com.rsung.dhbplugin.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The brand the model name goes with. */
    public static String getPrefix() {
        return Build.BRAND;
    }

    /** The device's own id (Android ID; the hardware serial needs a permission the app lacks). */
    public static String getSerialNumber(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
