/*
 * Builds a WebView in code as the whole screen and loads the address passed in the extra.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.rs.dhb.base.activity.DHBActivity;

/** The advert page: shows the page at the extra "adUrl". */
public class ADActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("adUrl");
        // Without the extra, the view stays blank rather than loading a null address.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
