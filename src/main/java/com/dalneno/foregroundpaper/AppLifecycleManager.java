/*
 * Receives the application lifecycle callbacks that MainApplication forwards, through one lazily
 * created shared instance. Only onAppCreate does real work: it initializes AppContext first, then
 * the two stats reporters and the download initializer. The other callbacks only log.
 */
package com.dalneno.foregroundpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.download.core.DownloadInitializer;
import com.dalneno.foregroundpaper.stats.StatsReporter;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.ConfigUtils;

public class AppLifecycleManager {

    private static AppLifecycleManager instance;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance.
     */
    public static AppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppLifecycleManager();
                }
            }
        }
        return instance;
    }

    public void onAppCreate(Context context) {
        Log.e("xxx", "onCreate");
        AppContext.init(context);
        StatsReporter2.init(context);
        StatsReporter.init(context);
        DownloadInitializer.init(context);
        // Runs last because it reads the config value back from AppContext after every initializer
        // above has run.
        ConfigUtils.applyConfig(AppContext.getConfigValue());
    }

    public void onAttachBaseContext(Context context) {
        Log.e("xxx", "attachBaseContext");
    }

    public void onTerminate() {
        Log.e("xxx", "onTerminate");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("xxx", "onConfigurationChanged");
    }

    public void onLowMemory() {
        Log.e("xxx", "onLowMemory");
    }

    public void onTrimMemory(int level) {
        Log.e("xxx", "onTrimMemory");
    }
}
