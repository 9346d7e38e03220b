package com.rs.dhb.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap to a file, making its folder first; false when it cannot be written.
 */
public class BitmapSaveUtils {
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A folder that can't be made ends with false before any file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The stream is closed on every path. Quality 100 is ignored by lossless formats such as
        // PNG.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
