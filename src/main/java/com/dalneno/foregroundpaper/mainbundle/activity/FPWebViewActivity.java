/*
 * Simple web page screen built on FLBaseWebViewActivity. start and startWithStringRes put the URL
 * and title into the intent. onCreate builds the layout, the web view and a reload button only
 * when the base class's url field is non-empty. The web view here has caching turned off.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.view.webview.FLBaseWebViewActivity;

/**
 * 简单的网页加载界面
 */
public class FPWebViewActivity extends FLBaseWebViewActivity {

    public static void startWithStringRes(Context context, int titleId, int urlId) {
        // A null context is ignored. Both string ids are resolved and passed to start, which
        // applies its own empty-URL check.
        if (context != null) {
            String url = context.getString(urlId);
            String title = context.getString(titleId);
            start(context, title, url);
        }
    }

    public static void start(Context context, String title, String url) {
        // Nothing starts for a null context or an empty URL. The title may be null or empty.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, FPWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("Title", title);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url comes from the base class. When it is empty, no layout is set, so the screen stays
        // blank and reload is never bound.
        if (!TextUtils.isEmpty(url)) {
            setContentView(R.layout.fp_activity_simple_web_view);
            initWebView();

            findViewById(R.id.fp_tv_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 重新加载网页
                    reload();
                }
            });
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Runs after the base setup, so it applies to the web view that setup produced.
        webView.setCacheEnable(false);
    }

    @Override
    protected int getWebViewId() {
        // Tells the base class which web view in fp_activity_simple_web_view to use.
        return R.id.fp_simple_web_view;
    }

    @Override
    protected int getToolbarId() {
        return R.id.fp_tool_bar;
    }
}
