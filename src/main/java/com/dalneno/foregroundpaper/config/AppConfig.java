/*
 * Holds the app key and secret in static fields that are set through Builder setters and read
 * through static getters. Both stay null until set, and each Builder call overwrites the one
 * global value.
 */
package com.dalneno.foregroundpaper.config;

public class AppConfig {

    private static String appKey = null;
    private static String appSecret = null;

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static class Builder {

        public Builder setAppKey(String appKey) {
            AppConfig.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            AppConfig.appSecret = appSecret;
            return this;
        }
    }
}
