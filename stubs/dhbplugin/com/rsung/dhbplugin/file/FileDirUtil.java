// Stands in for the unpublished helper library com.rsung.dhbplugin: a folder that exists.
package com.rsung.dhbplugin.file;

import java.io.File;

public final class FileDirUtil {

    private FileDirUtil() {
    }

    /** Makes the folder when it is missing and returns its path. */
    public static String getDirPath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
