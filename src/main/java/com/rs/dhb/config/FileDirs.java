package com.rs.dhb.config;

import android.os.Environment;

/**
 * Folders where the app saves files that the user keeps, such as shared posters.
 */
public class FileDirs {
    /**
     * Computed once when the class loads; the folder itself is not created here.
     */
    public static String imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/dhb";
}
