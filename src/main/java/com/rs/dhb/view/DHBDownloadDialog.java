/*
 * onCreate shows a progress text and starts a background thread. download streams the HTTP body
 * into the file and posts every UI change through the main-looper handler. It ends by dismissing
 * and then either opening the file or showing a failure toast.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rsung.dhbplugin.file.FileUtils;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app package from apkUrl to SAVE_PATH + FILE_NAME, showing the progress, then opens
 * it for installation.
 */
public class DHBDownloadDialog extends Dialog {

    /**
     * Static and reset by each constructor to the external cache folder when one exists, so it
     * holds the last dialog's folder; otherwise it is the JVM temp folder.
     */
    public static String SAVE_PATH = System.getProperty("java.io.tmpdir") + File.separator;
    public static final String FILE_NAME = "dhb.apk";

    private final Activity activity;
    private final String apkUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView progressV;

    public DHBDownloadDialog(Activity activity, String apkUrl, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.apkUrl = apkUrl;
        if (activity.getExternalCacheDir() != null) {
            SAVE_PATH = activity.getExternalCacheDir().getPath() + File.separator;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back does not close it; only the end of the download does.
        setCancelable(false);
        progressV = new TextView(getContext());
        progressV.setText(getContext().getString(R.string.xiazaizhong_hm6, 0));
        setContentView(progressV);
        new Thread(this::download).start();
    }

    private void download() {
        File file = new File(SAVE_PATH + FILE_NAME);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // Thrown so that a bad status or a missing body takes the same failure path as a
                // network error.
                throw new java.io.IOException("HTTP " + response.code());
            }
            // OkHttp gives -1 when the size is unknown; the percent then stays 0 until the
            // download ends.
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done * 100 is long arithmetic, so large files don't overflow; 4,096,000 of
                    // 8,192,000 bytes gives 50.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // One post per chunk read, at most 8 KB; percent is a new final local each
                    // pass, which the lambda needs.
                    main.post(() -> progressV.setText(getContext().getString(R.string.xiazaizhong_hm6, percent)));
                }
            }
            main.post(() -> {
                dismiss();
                FileUtils.openFile(file.getPath(), activity);
            });
        } catch (Exception e) {
            main.post(() -> {
                dismiss();
                ToastUtils.show(activity, activity.getString(R.string.xiazaishibai_hm7));
            });
        }
    }
}
