// Stand-in for okhttputils' com.zhy.http.okhttp.callback.BitmapCallback: the body decoded as an image.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // A body that is not an image goes to onError in this stub; okhttputils hands the null
        // bitmap to onResponse.
        if (bitmap == null) throw new java.io.IOException("not an image");
        return bitmap;
    }
}
