// Plain stand-in for the NetEase IM SDK's helper (com.netease.nimlib.sdk.util.NIMUtil).
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

public class NIMUtil {
    /** True in the app's main process (whose name is the package name), or when the name can't be read. */
    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
