// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostFormBuilder: a form-encoded POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // OkHttp refuses null values; an absent value is sent as an empty field.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder b = new Request.Builder().url(url).post(form.build());
        if (tag != null) b.tag(tag);
        return new RequestCall(b.build());
    }
}
