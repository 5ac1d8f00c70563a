/*
 * Typed getters and setters for app settings stored in the shared SettingsStore, with one string
 * key per setting. Each getter supplies a default when nothing was stored: false for the launcher,
 * chat-only and first-run flags, true for the superposition effect and horizontal toast, and 0 for
 * the default image version. The foreground service flag is read from storage only on API 25 and
 * above.
 */
package com.dalneno.foregroundpaper.mainbundle.preferences;

import android.os.Build;

import com.dalneno.foregroundpaper.settings.SettingsStore;

/**
 * 偏好设置
 */
public class AppPreferences {

    /**
     * These string values are the stored keys. Changing one makes values saved under the old key
     * unreadable, and the getter falls back to its default.
     */
    private static final String SET_LAUNCHER_WALLPAPER = "SET_LAUNCHER_WALLPAPER";
    private static final String ONLY_SHOW_IN_WECHAT_QQ_KEY = "ONLY_SHOW_IN_WECHAT_QQ_KEY";
    private static final String FirstMeetKey = "FirstMeetKey";
    private static final String SuperpositionEffectKEY = "SuperpositionEffectKEY";
    private static final String DefaultImageVersionKey = "DefaultImageVersionKey";
    private static final String ShowHorizontalToastKey = "ShowHorizontalToastKey";
    private static final String EnableForegroundService = "EnableForegroundService";


    /**
     * 是否同时更新桌面背景
     */
    public static boolean isSetLauncherWallpaper() {
        return SettingsStore.getInstance().getBoolean(SET_LAUNCHER_WALLPAPER, false);
    }

    /**
     * 设置是否同时更新桌面背景
     */
    public static void setSetLauncherWallpaper(boolean enable) {
        SettingsStore.getInstance().putBoolean(SET_LAUNCHER_WALLPAPER, enable);
    }

    /**
     * 只是在微信QQ播放
     */
    public static boolean isOnlyShowInWechatQq() {
        return SettingsStore.getInstance().getBoolean(ONLY_SHOW_IN_WECHAT_QQ_KEY, false);
    }

    public static void setOnlyShowInWechatQq(boolean enable) {
        SettingsStore.getInstance().putBoolean(ONLY_SHOW_IN_WECHAT_QQ_KEY, enable);
    }

    /**
     * 当前特效是否为叠加类型
     * **/
    public static boolean isSuperpositionEffect() {
        return SettingsStore.getInstance().getBoolean(SuperpositionEffectKEY, true);
    }

    public static void setSuperpositionEffect(boolean enable) {
        SettingsStore.getInstance().putBoolean(SuperpositionEffectKEY, enable);
    }

    /**
     * 第一次运行app
     * **/
    public static boolean isFirstMeet() {
        // Returns false until setFirstMeet(true) has been stored.
        return SettingsStore.getInstance().getBoolean(FirstMeetKey, false);
    }

    public static void setFirstMeet(boolean enable) {
        SettingsStore.getInstance().putBoolean(FirstMeetKey, enable);
    }

    /**
     * 获取默认图片的版本号
     * **/
    public static int getDefaultImageVersion() {
        // Returns 0 when no version has been saved.
        return SettingsStore.getInstance().getInt(DefaultImageVersionKey, 0);
    }

    public static void setDefaultImageVersion(int value) {
        SettingsStore.getInstance().putInt(DefaultImageVersionKey, value);
    }


    /**
     * 是否展示横向提示toast
     */
    public static boolean isShowHorizontalToast() {
        return SettingsStore.getInstance().getBoolean(ShowHorizontalToastKey, true);
    }

    public static void setShowHorizontalToast(boolean enable) {
        SettingsStore.getInstance().putBoolean(ShowHorizontalToastKey, enable);
    }

    /**
     * 7.1系统以下始终开启前台服务
     * 7.1及以上可以选择
     */
    public static boolean isEnableForegroundService() {
        // N_MR1 is API 25. From API 25 the stored flag decides, defaulting to false. Below it the
        // result is always true, whatever was stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return SettingsStore.getInstance().getBoolean(EnableForegroundService, false);
        } else {
            return true;
        }
    }

    public static void setEnableForegroundService(boolean enable) {
        // Writes on every API level, but the stored value takes effect only on API 25 and above.
        SettingsStore.getInstance().putBoolean(EnableForegroundService, enable);
    }
}
