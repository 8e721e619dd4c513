/*
 * Shows the page named by the intent's "url" extra in a WebView built in code, with no layout
 * file.
 */
package com.zalvabex.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 新闻详情：在WebView中打开 "url"
 */
public class LockScreenNewsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links followed in the page load in this same WebView
        // instead of going to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
