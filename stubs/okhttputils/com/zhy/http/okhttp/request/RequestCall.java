// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: runs one built request
// asynchronously on the OkHttp client given to OkHttpUtils.initClient.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call getCall() {
        return call;
    }

    /** Sends the request; the callback's onResponse or onError then runs on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        // A null callback is not replaced here, unlike okhttputils, which falls back to a default
        // one.
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        // Every callback gets id 0 here; okhttputils passes the id set on the request builder.
        final int id = 0;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                utils.runOnMain(() -> callback.onError(c, e, id));
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    utils.runOnMain(() -> callback.onError(c, e, id));
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }
}
