// Stands in for the unpublished helper library com.rsung.dhbplugin: opens a file with the app the
// system offers for its type (a downloaded .apk goes to the installer).
package com.rsung.dhbplugin.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static void openFile(String path, Activity activity) {
        File file = new File(path);
        if (activity == null || !file.exists()) {
            return;
        }
        String name = file.getName().toLowerCase();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing on this device opens the type
        }
    }
}
