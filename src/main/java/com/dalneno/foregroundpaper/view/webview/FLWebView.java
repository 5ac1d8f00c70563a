/*
 * WebView with one switch over its cache: setCacheEnable picks the default cache mode when on and
 * LOAD_NO_CACHE when off, so every page then loads from the network.
 */
package com.dalneno.foregroundpaper.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** WebView whose cache can be switched off. */
public class FLWebView extends WebView {

    public FLWebView(Context context) {
        super(context);
    }

    public FLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCacheEnable(boolean enable) {
        getSettings().setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }
}
