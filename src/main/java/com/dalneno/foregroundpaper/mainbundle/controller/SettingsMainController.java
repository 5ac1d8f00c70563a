/*
 * Drives the main settings list. It builds the rows and turns switch changes and row taps from the
 * SettingViewModel into preference writes, stats events, activity launches and background work.
 * bindListView creates the rows and a SettingListAdapter on first use. onChangeValue and
 * onSelectItem then dispatch on each row's item type and ignore types they do not handle.
 * findItemByType, and so handleMainSwitch, reads itemList, so bindListView must run first. The
 * no-argument constructor leaves the activity and the loading toast null.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPSelectAppActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPSavedConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.setting.FPStableActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.SettingListAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.NetworkChecker;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.common.QQGroupJoiner;
import com.dalneno.foregroundpaper.mainbundle.common.ToastHelper;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemFactory;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemModel;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;
import com.dalneno.foregroundpaper.mainbundle.util.ScreenUtil;
import com.dalneno.foregroundpaper.update.SelfUpdater;
import com.dalneno.foregroundpaper.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemFactory.*;

public class SettingsMainController implements SettingViewModel.SettingListViewEventListener {

    /**
     * Can be null when the no-argument constructor is used; the same value is passed to the view
     * model.
     */
    private FragmentActivity activity;

    private SettingViewModel viewModel;
    private List<SettingItemModel> itemList;
    private SettingListAdapter adapter;
    /**
     * Shown while joinQqGroup waits, and dismissed from the callback passed to QQGroupJoiner.
     */
    private LoadingToast qqGroupLoadingToast;

    public SettingsMainController() {
        this(null);
    }

    public SettingsMainController(FragmentActivity activity) {
        this.activity = activity;
        viewModel = new SettingViewModel();
        viewModel.setActivity(activity);
        viewModel.setListViewEventListener(this);
        // The LoadingToast needs a real activity, so without one qqGroupLoadingToast stays null.
        if (activity != null) {
            qqGroupLoadingToast = new LoadingToast(activity);
        }
    }

    /**
     * Six fixed rows, shown in the order of this array. No rows depend on the API level here.
     */
    private void initItems() {
        itemList = new ArrayList<>();
        int[] itemTypes = {SettingItem_Setting_Questions, SettingItem_Setting_MULTI_EFFECT,
                SettingItem_Setting_Config_List, SettingItem_Setting_StableEntry,
                SettingItem_Setting_JoinQQGroup, SettingItem_Setting_CheckUpdate};
        if (itemTypes.length > 0) {
            for (int type : itemTypes) {
                SettingItemModel model = SettingItemFactory.createItem(type);
                itemList.add(model);
            }
        }

        if (adapter == null) {
            adapter = new SettingListAdapter(activity);
        }
        adapter.setItems(itemList);
        viewModel.setAdapterWeakRef(adapter);
        adapter.setViewModel(viewModel);
    }

    /**
     * Builds the rows on the first call only; later calls reuse the same adapter.
     */
    public void bindListView(ListView listView) {
        if (itemList == null) {
            initItems();
        }
        listView.setAdapter(adapter);
    }

    /**
     * Does nothing when viewModel is null. Otherwise it logs the stats event, saves the
     * preference, updates the float-window whitelist and sets the select-app row's clickability.
     * reloadList comes last so the list redraws after these changes. For example, open=true limits
     * the whitelist to two packages and disables that row.
     */
    public void handleMainSwitch(SettingViewModel viewModel, boolean open) {
        if (viewModel != null) {
            StatsReporter2.onEventWithLabel(viewModel.getActivity(), 106100, open ? "开" : "关");
            AppPreferences.setOnlyShowInWechatQq(open);
            updateFloatWindowApps(open);
            // The type-6 row, when listed, is clickable only while the main switch is off.
            SettingItemModel selectAppRow = findItemByType(SettingItem_Setting_Hidden_In_Application);
            if (selectAppRow != null) {
                selectAppRow.setClickEnable(!open);
            }
            viewModel.reloadList();
        }
    }

    private void updateFloatWindowApps(boolean forceOpen) {
        // True sets a whitelist of exactly the two package names below; false passes null in place
        // of a list.
        if (forceOpen) {
            ArrayList<String> list = new ArrayList<>();
            list.add("com.tencent.mm");
            list.add("com.tencent.mobileqq");
            PaperFloatLauncher.setWhiteList(AppContext.getContext(), list);
        } else {
            PaperFloatLauncher.setWhiteList(AppContext.getContext(), (ArrayList<String>) null);
        }
    }

    /**
     * Handles three switch types. The launcher-wallpaper switch is dealt with inline: it logs
     * event 105004 and saves the preference.
     */
    @Override
    public void onChangeValue(boolean newValue, SettingViewModel viewModel, SettingItemModel itemModel) {
        switch (itemModel.getItemType()) {
            case SettingItem_Setting_Show_In_Wechat_QQ:
                handleWechatQqSwitch(newValue, viewModel, itemModel);
                break;
            case SettingItem_Setting_SynWallpaperLauncher:
                StatsReporter2.onEventWithLabel(activity, 105004, newValue ? "开" : "关");
                AppPreferences.setSetLauncherWallpaper(newValue);
                break;
            case SettingItem_Setting_MULTI_EFFECT:
                handleMultiEffectSwitch(newValue, viewModel, itemModel);
                break;
        }
    }


    /**
     * Stats events use this controller's activity, while launches use viewModel.getActivity(); the
     * constructor gives the view model this same activity.
     */
    @Override
    public void onSelectItem(SettingViewModel viewModel, SettingItemModel itemModel) {
        switch (itemModel.getItemType()) {
            case SettingItem_Setting_Questions:
                StatsReporter2.onEvent(activity, 107000);
                FPWebViewActivity.startWithStringRes(viewModel.getActivity(),
                        R.string.fp_common_problem, R.string.fp_url_common_problem);
                break;
            case SettingItem_Setting_JoinQQGroup:
                joinQqGroup();
                break;
            case SettingItem_Setting_CheckUpdate:
                StatsReporter2.onEvent(activity, 105007);
                SelfUpdater.getInstance().checkUpdate(viewModel.getActivity());
                break;
            case SettingItem_Setting_Hidden_In_Application:
                FPSelectAppActivity.launchIfAllowed(viewModel.getActivity());
                break;
            case SettingItem_Setting_SET_WHITE_WALLPAPER:
                StatsReporter2.onEvent(activity, 105008);
                setWhiteWallpaper();
                break;
            case SettingItem_Setting_Config_List:
                StatsReporter2.onEvent(activity, 105010);
                openSavedConfig();
                break;
            case SettingItem_Setting_StableEntry:
                StatsReporter2.onEvent(activity, 119000);
                openStableSettings();
                break;
        }
    }

    private void openSavedConfig() {
        FPSavedConfigActivity.launch(activity);
    }

    /**
     * Runs on a ThreadUtil worker thread. The bitmap is a full-screen ARGB_8888 image at 4 bytes
     * per pixel, so a 1080x1920 screen needs 8,294,400 bytes (about 7.9 MB). The screen sizes are
     * cast to int, which drops any fraction.
     */
    private void setWhiteWallpaper() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap((int) ScreenUtil.getScreenWidth(), (int) ScreenUtil.getScreenHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);

                WallpaperManager manager = WallpaperManager.getInstance(activity);
                try {
                    // On N (API 24) and later, the four-argument overload passes a null crop hint,
                    // allows backup and uses FLAG_SYSTEM to target only the system wallpaper.
                    // Older versions use the one-argument call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        manager.setBitmap(bitmap);
                    }
                    // The success toast is posted back to the main thread, since this code runs on
                    // a worker.
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.show(R.string.fp_set_white_wallpaper_succeed);
                        }
                    });
                } catch (IOException e) {
                    // On IOException the stack trace is printed and no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turning the effect off also resets the saved configuration through PaperConfigManager;
     * turning it on only saves the preference.
     */
    private void handleMultiEffectSwitch(boolean newValue, SettingViewModel viewModel, SettingItemModel itemModel) {
        StatsReporter2.onEventWithLabel(viewModel.getActivity(), 105009, newValue ? "开" : "关");
        AppPreferences.setSuperpositionEffect(newValue);

        if (!newValue) {
            new PaperConfigManager().reset(viewModel.getActivity());
        }
    }

    private void handleWechatQqSwitch(boolean newValue, SettingViewModel viewModel, SettingItemModel itemModel) {
        // Applies the main switch only when the network check passes. Otherwise the row is forced
        // off and the list reloaded, whichever way the user flipped it, and the saved preference
        // and whitelist stay as they were.
        if (NetworkChecker.check(viewModel.getActivity())) {
            handleMainSwitch(viewModel, newValue);
        } else {
            itemModel.setSwitchValue(false);
            viewModel.reloadList();
        }
    }

    /**
     * Linear scan that returns the first row of the given type, or null if none matches. It needs
     * itemList to be built by bindListView.
     */
    private SettingItemModel findItemByType(int itemType) {
        for (SettingItemModel itemModel : itemList) {
            if (itemModel.getItemType() == itemType) {
                return itemModel;
            }
        }
        return null;
    }

    private void openStableSettings() {
        FPStableActivity.open(activity);
    }

    /**
     * Needs qqGroupLoadingToast, which exists only when an activity was passed to the constructor.
     * The toast stays up until QQGroupJoiner runs the callback.
     */
    private void joinQqGroup() {
        qqGroupLoadingToast.show(R.string.fp_get_qq_group_info);
        QQGroupJoiner.joinQQGroup(activity, new Runnable() {
            @Override
            public void run() {
                qqGroupLoadingToast.dismiss();
            }
        });
    }
}
