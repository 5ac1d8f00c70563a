/*
 * Application entry point that starts the crash reporter first, hands general startup to
 * AppLifecycleManager and AppBootstrap, and then starts the ad SDK and keep-alive. Each other
 * framework lifecycle callback calls super and then forwards to the same AppLifecycleManager
 * instance.
 */
package com.dalneno.foregroundpaper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.baidu.crabsdk.CrabSDK;
import com.dian91.ad.AdvertSDKManager;
import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.foregroundpaper.mainbundle.AppBootstrap;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.PackageUtil;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Started before every other initializer so that it is already in place while the later
        // startup steps run.
        initCrabSdk();
        AppLifecycleManager.getInstance().onAppCreate(getApplicationContext());
        AppBootstrap.init(getApplicationContext());
        // The channel id comes from StatsReporter2, which AppLifecycleManager.onAppCreate
        // initialized two lines earlier, so this call must stay after it.
        AdvertSDKManager.init(this,20000099,StatsReporter2.getChannelId(this));
        initKeepAlive();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppLifecycleManager.getInstance().onAttachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLifecycleManager.getInstance().onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLifecycleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifecycleManager.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifecycleManager.getInstance().onTrimMemory(level);
    }

    // Each package variant reports crashes under its own app key
    private void initCrabSdk() {
        String appKey = "CRAB_APP_KEY_DEFAULT";
        // The partner check is tested first, so it wins when both package checks match; any other
        // package keeps the default key.
        if(PackageUtil.isPartnerPackage(this)){
            appKey = "CRAB_APP_KEY_PARTNER";
        }else if(PackageUtil.isWeixinPackage(this)){
            appKey = "CRAB_APP_KEY_WEIXIN";
        }
        CrabSDK.init(this, appKey);
    }

    private void initKeepAlive(){
        // Registers PaperFloatService by class name with KeepAlive, using Constants.ONE_MINUTE as
        // its interval.
        KeepAlive.init(this, PaperFloatService.class.getName(),"KeepAlive",Constants.ONE_MINUTE);
    }

}
