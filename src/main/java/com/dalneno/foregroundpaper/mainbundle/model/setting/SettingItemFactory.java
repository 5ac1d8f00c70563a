/*
 * Builds the display models for the settings list and the stability-settings list from an integer
 * item type. createItem hands each of the thirteen type constants to a private builder. Each
 * builder fills the title and content from string resources and marks the row either as clickable
 * or as a switch. Switch rows take their starting on/off value from AppPreferences at build time.
 * The same constant is passed to the SettingItemModel constructor, so code that receives the model
 * later can tell which row it is. Whether item 6 is clickable is derived from the preference
 * behind item 5's switch.
 */
package com.dalneno.foregroundpaper.mainbundle.model.setting;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;

public class SettingItemFactory {

    /**
     * Type ids are distinct ints from 1 to 13, and each value appears in exactly one case of
     * createItem. A new row needs an unused number, a case and a builder.
     */
    public static final int SettingItem_Setting_SynWallpaperLauncher = 1;//设置桌面同步
    public static final int SettingItem_Setting_Questions = 2;//问题与建议
    public static final int SettingItem_Setting_JoinQQGroup = 3;//加入QQ群
    public static final int SettingItem_Setting_CheckUpdate = 4;//检查新版本
    public static final int SettingItem_Setting_Show_In_Wechat_QQ = 5;//设置在微信和QQ中显示
    public static final int SettingItem_Setting_Hidden_In_Application = 6;//设置在应用中隐藏
    public static final int SettingItem_Setting_SET_WHITE_WALLPAPER = 7;
    public static final int SettingItem_Setting_MULTI_EFFECT = 8;//多效生效
    public static final int SettingItem_Setting_Config_List = 9;
    public static final int SettingItem_Setting_StableEntry = 10;
    public static final int SettingItem_Stable_ForegroundService = 11;//常驻通知栏
    public static final int SettingItem_Stable_SelfStart = 12;//允许自启动
    public static final int SettingItem_Stable_CleanUp_WhiteList = 13;//加入手机清理白名单


    /**
     * Returns a fresh model on every call, so switch values match AppPreferences as they are at
     * that moment; an item must be rebuilt to pick up a preference changed elsewhere. Any type
     * outside 1 to 13 matches no case and returns null, so callers passing arbitrary ints must
     * check for null. For example, createItem(8) returns the multi-effect switch row with its
     * value taken from isSuperpositionEffect().
     */
    public static SettingItemModel createItem(int type) {
        SettingItemModel model = null;
        switch (type) {
            case SettingItem_Setting_SynWallpaperLauncher:
                model = createSetting_SynWallpaperLauncher();
                break;
            case SettingItem_Setting_Questions:
                model = createSetting_Questions();
                break;
            case SettingItem_Setting_JoinQQGroup:
                model = createSetting_JoinQQGroup();
                break;
            case SettingItem_Setting_CheckUpdate:
                model = createSetting_CheckUpdate();
                break;
            case SettingItem_Setting_Show_In_Wechat_QQ:
                model = createSetting_Wechat_QQ();
                break;
            case SettingItem_Setting_Hidden_In_Application:
                model = createSetting_Application();
                break;
            case SettingItem_Setting_SET_WHITE_WALLPAPER:
                model = createSetting_WhiteWallpaper();
                break;
            case SettingItem_Setting_MULTI_EFFECT:
                model = createSetting_MultiEffect();
                break;
            case SettingItem_Setting_Config_List:
                model = createSetting_ConfigList();
                break;
            case SettingItem_Setting_StableEntry:
                model = createSetting_StableEntry();
                break;
            case SettingItem_Stable_ForegroundService:
                model = createStable_ForegroundService();
                break;
            case SettingItem_Stable_SelfStart:
                model = createStable_SelfStart();
                break;
            case SettingItem_Stable_CleanUp_WhiteList:
                model = createStable_CleanupWhiteList();
                break;
        }
        return model;
    }

    //加入手机清理白名单
    private static SettingItemModel createStable_CleanupWhiteList() {
        SettingItemModel model = new SettingItemModel(SettingItem_Stable_CleanUp_WhiteList);
        model.setContent(getString(R.string.fp_stable_cleanup_whitelist_content));
        model.setTitle(getString(R.string.fp_stable_cleanup_whitelist_title));
        // Plain clickable row with no switch; what a tap does is left to the listener that
        // receives it through SettingViewModel.
        model.setClickEnable(true);
        return model;
    }

    //允许自启动
    private static SettingItemModel createStable_SelfStart() {
        SettingItemModel model = new SettingItemModel(SettingItem_Stable_SelfStart);
        model.setContent(getString(R.string.fp_stable_self_start_content));
        model.setTitle(getString(R.string.fp_stable_self_start_title));
        model.setClickEnable(true);
        return model;
    }

    //常驻通知栏
    private static SettingItemModel createStable_ForegroundService() {
        SettingItemModel model = new SettingItemModel(SettingItem_Stable_ForegroundService);
        model.setContent(getString(R.string.fp_stable_foreground_service_content));
        model.setTitle(getString(R.string.fp_stable_foreground_service_title));
        // Switch row: switchEnable makes SettingViewModel.bindCell show the toggle, and the toggle
        // starts at the stored foreground-service flag.
        model.setSwitchEnable(true);
        model.setSwitchValue(AppPreferences.isEnableForegroundService());
        return model;
    }

    private static SettingItemModel createSetting_StableEntry() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_StableEntry);
        model.setContent(getString(R.string.fp_setting_stable_entry_content));
        model.setTitle(getString(R.string.fp_setting_stable_entry_title));
        model.setClickEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_ConfigList() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_Config_List);
        model.setContent(getString(R.string.fp_setting_config_list_content));
        model.setTitle(getString(R.string.fp_setting_config_list_title));
        model.setClickEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_MultiEffect() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_MULTI_EFFECT);
        model.setContent(getString(R.string.fp_setting_multieffect_content));
        model.setTitle(getString(R.string.fp_setting_multieffect_title));
        model.setSwitchEnable(true);
        model.setSwitchValue(AppPreferences.isSuperpositionEffect());
        return model;
    }

    private static SettingItemModel createSetting_WhiteWallpaper() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_SET_WHITE_WALLPAPER);
        model.setContent(getString(R.string.fp_Setting_White_Wallpaper_Content));
        model.setTitle(getString(R.string.fp_Setting_White_Wallpaper_Title));
        model.setClickEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_SynWallpaperLauncher() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_SynWallpaperLauncher);
        model.setContent(getString(R.string.fp_Setting_SynWallpaperLauncher_Content));
        model.setTitle(getString(R.string.fp_Setting_SynWallpaperLauncher_Title));
        model.setSwitchEnable(true);
        model.setSwitchValue(AppPreferences.isSetLauncherWallpaper());
        return model;
    }

    private static SettingItemModel createSetting_Questions() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_Questions);
        model.setContent(getString(R.string.fp_Setting_Questions_Content));
        model.setTitle(getString(R.string.fp_Setting_Questions_Title));
        model.setClickEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_JoinQQGroup() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_JoinQQGroup);
        model.setContent(getString(R.string.fp_Setting_JoinQQGroup_Content));
        model.setTitle(getString(R.string.fp_Setting_JoinQQGroup_Title));
        model.setClickEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_CheckUpdate() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_CheckUpdate);
        model.setContent(getString(R.string.fp_Setting_CheckUpdate_Content));
        model.setTitle(getString(R.string.fp_Setting_CheckUpdate_Title));
        model.setClickEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_Wechat_QQ() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_Show_In_Wechat_QQ);
        model.setContent(getString(R.string.fp_Setting_Wechat_QQ_Content));
        model.setTitle(getString(R.string.fp_Setting_Wechat_QQ_Title));
        // This preference also decides whether the hidden-in-application row (type 6) is
        // clickable; see createSetting_Application.
        model.setSwitchValue(AppPreferences.isOnlyShowInWechatQq());
        model.setSwitchEnable(true);
        return model;
    }

    private static SettingItemModel createSetting_Application() {
        SettingItemModel model = new SettingItemModel(SettingItem_Setting_Hidden_In_Application);
        model.setContent(getString(R.string.fp_Setting_Application_Content));
        model.setTitle(getString(R.string.fp_Setting_Application_Title));
        model.setClickEnable(!AppPreferences.isOnlyShowInWechatQq());//若开启在微信和QQ中显示，则不可编辑
        // With this flag set, SettingViewModel.bindCell ties the title's enabled state to
        // clickEnable. When the WeChat/QQ option is on, the title shows as disabled and taps on
        // the row are not forwarded to the listener.
        model.setGrayTitleColorWhenClickClose(true);
        return model;
    }

    /**
     * Resolves each resource through the context held by AppContext, so that context must be
     * available before any item is built.
     */
    private static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
