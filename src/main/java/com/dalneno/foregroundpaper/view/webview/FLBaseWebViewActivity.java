/*
 * Base screen that shows one web page: onCreate takes the address from the "URL" extra, and a
 * subclass, once its layout is set, calls initWebView, which finds its FLWebView, turns on
 * JavaScript and DOM storage and loads that address.
 */
package com.dalneno.foregroundpaper.view.webview;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.dalneno.foregroundpaper.activity.base.FLBaseActivity;

/** 网页界面基类: loads the "URL" extra into the FLWebView named by getWebViewId(). */
public abstract class FLBaseWebViewActivity extends FLBaseActivity {

    protected String url;
    protected FLWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("URL");
    }

    /** Call after setContentView. */
    protected void initWebView() {
        webView = (FLWebView) findViewById(getWebViewId());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    protected void reload() {
        // Guards calls made before initWebView has run.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected int getToolbarLayoutId() {
        return getToolbarId();
    }

    protected abstract int getWebViewId();

    protected abstract int getToolbarId();
}
