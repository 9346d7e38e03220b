/*
 * Image helpers: choosing a cache directory path, downloading a picture into a fixed file on
 * external storage and showing it in a SubsamplingScaleImageView, and computing a starting zoom
 * that fits the screen width. loadImageToView calls getFitScale on the saved file, which reads
 * only the image bounds and the screen size held in AppUtils.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ChatCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cz.msebera.android.httpclient.Header;

public class ImageUtils {
    /**
     * 获取外部缓存目录路径，不可用时使用外部存储下以包名命名的目录
     * @return 缓存目录路径
     */
    public static String getCacheDirPath(Context context){
        // Prefers the external cache directory. getExternalCacheDir can return null when external
        // storage is unavailable, and an IOException while resolving the canonical path is only
        // logged.
        String cachePath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fallback path is the external storage root plus the package name from ChatCache's
        // context, not from the context argument.
        if(TextUtils.isEmpty(cachePath)){
            cachePath = Environment.getExternalStorageDirectory() +"/"+ ChatCache.getContext().getPackageName();
        }
        return cachePath;
    }

    public static void loadImageToView(String path, final SubsamplingScaleImageView image){
        // A new client per call. The handler runs after the download finishes, so this method
        // returns before the image is shown.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(path, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers,
                                  byte[] responseBody) {
                // Only status 200 is handled; any other success code does nothing.
                if(statusCode == 200){
                    try {
                        String saveDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/DHBupload";
                        File dir = new File(saveDir);
                        if(!dir.exists()&&!dir.isDirectory()){
                            dir.mkdirs();
                        }
                        // Every download writes to the same file name, so each call overwrites the
                        // previous picture.
                        String filename = saveDir+"/big_big"+".jpg";
                        File file = new File(filename);
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(responseBody);
                        fos.flush();
                        fos.close();
                        Uri uri = Uri.parse("file://"+filename);
                        // The maximum zoom is two beyond the fit scale; for example, fit 0.5 gives
                        // max 2.5. The view opens at the fit scale, anchored at (0,0).
                        float scale = getFitScale(filename);
                        image.setMaxScale(scale+2);
                        image.setImage(ImageSource.uri(uri),new ImageViewState(scale,new PointF(0,0), SubsamplingScaleImageView.ORIENTATION_0));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Failures are only logged; the view is left unchanged.
                error.printStackTrace();
            }
        });
    }

    public static float getFitScale(String filename){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds into outWidth and outHeight, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        int screenWidth = AppUtils.screenWidth;
        int screenHeight = AppUtils.screenHeight;
        int scWidth = options.outWidth;
        int scHeight = options.outHeight;
        float scale = 1.0f;

        // Each matching branch fits the width: a 2160-pixel-wide image on a 1080 screen gives 0.5,
        // and a 540-wide one gives 2.0. Scale stays 1.0 when the width equals the screen width and
        // the height is not above the screen height, or when the width is smaller and the height
        // exactly equals the screen height.
        if(scWidth>screenWidth&&scHeight>screenHeight){
            //缩小
            scale = screenWidth*1.0f/scWidth;
        }else if(scWidth <screenWidth&&scHeight<screenHeight){
            //放大
            scale = screenWidth*1.0f/scWidth;
        }else if(scWidth <=screenWidth&&scHeight>screenHeight){
            //放大
            scale = screenWidth*1.0f/scWidth;
        }else if(scWidth >screenWidth&&scHeight<=screenHeight){
            //缩小
            scale = screenWidth*1.0f/scWidth;
        }
        return scale;
    }

}
