/*
 * Activity whose whole content is a WebView made in code, loading the URL from an Intent extra.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.obraren.vipgift.StringTable;

/**
 * 通用网页：加载传入的地址
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(StringTable.resolveOrEmpty(""));
        // Without the extra, the WebView stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
