/*
 * Stores share ids in static fields through chained setters, so the values outlive the instance
 * and a later instance overwrites them. The constructor and start do no other work.
 */
package com.dalneno.foregroundpaper.share.setup;

import android.content.Context;

/** Keeps the share ids statically, as AppConfig.Builder does. Plain share intents need no SDK registration. */
public class ShareInitializer {

    private static String qqAppId;
    private static String weiboAppKey;
    private static String weiboRedirectUrl;

    public ShareInitializer(Context appContext) {
    }

    public ShareInitializer setQqAppId(String qqAppId) {
        ShareInitializer.qqAppId = qqAppId;
        return this;
    }

    public ShareInitializer setWeibo(String appKey, String redirectUrl) {
        weiboAppKey = appKey;
        weiboRedirectUrl = redirectUrl;
        return this;
    }

    public void start() {
    }
}
