/*
 * Two small helpers. One passes APP_KEY and APP_SECRET from a Bundle into an AppConfig.Builder.
 * The other forwards a path check to FileUtils.exists, where a null path gives false.
 */
package com.dalneno.foregroundpaper.util;

import android.os.Bundle;

import com.dalneno.foregroundpaper.config.AppConfig;

/** 应用配置工具类 */
public class ConfigUtils {

    /** Feeds AppConfig from the manifest meta-data (APP_KEY, APP_SECRET); a null bundle sets nothing. */
    public static void applyConfig(Bundle config) {
        if (config != null) {
            new AppConfig.Builder().setAppKey(config.getString("APP_KEY"))
                    .setAppSecret(config.getString("APP_SECRET"));
        }
    }

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }
}
