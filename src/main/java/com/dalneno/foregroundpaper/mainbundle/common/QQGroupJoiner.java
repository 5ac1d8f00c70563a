/*
 * Opens a group-join link in an installed app. joinQQGroup first checks for either of two package
 * names; if neither is installed, it shows a toast, reports and finishes. Otherwise fetchGroupItem
 * runs on a worker thread. It reads the cached config, asks RemoteConfigLoader for a newer one
 * using the cached version, caches any result and parses its value into a QQGroupItem. The item
 * comes back on the main thread. The link is the item's uri with its key appended, and each
 * outcome is reported through StatsReporter2.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.PackageUtil;
import com.dalneno.foregroundpaper.util.ThreadUtil;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.common.remote.RemoteConfigLoader;
import com.dalneno.foregroundpaper.mainbundle.model.GlobalConfigItem;
import com.dalneno.foregroundpaper.mainbundle.model.QQGroupItem;

import java.util.List;

public class QQGroupJoiner {

    public static void joinQQGroup(final Activity activity, final Runnable onDone) {
        if (!isQQInstalled(activity)) {
            Toast.makeText(activity, "请先安装手机QQ", Toast.LENGTH_SHORT).show();
            StatsReporter2.report(activity, 105006, "未安装QQ");
            // onDone runs on every path, including this early return.
            if (onDone != null) {
                onDone.run();
            }
            return;
        }

        fetchGroupItem(new QQGroupCallback() {
            @Override
            public void onResult(QQGroupItem item) {
                // Runs before the item is checked, so onDone fires whether or not the link opens.
                if (onDone != null) {
                    onDone.run();
                }
                // A null item, an empty uri or an empty key counts as a failure.
                if (item == null || TextUtils.isEmpty(item.uri) || TextUtils.isEmpty(item.key)) {
                    Toast.makeText(activity, R.string.fp_get_qq_group_info_error, Toast.LENGTH_LONG).show();
                    StatsReporter2.report(activity, 105006, "获取群信息失败");
                } else {
                    // The key is appended directly to the uri with no separator.
                    Uri uri = Uri.parse(item.uri + item.key);
                    if (!openUri(activity, uri)) {
                        Toast.makeText(activity, "打开手机QQ出现异常", Toast.LENGTH_SHORT).show();
                        StatsReporter2.report(activity, 105006, "打开QQ失败");
                    } else {
                        StatsReporter2.report(activity, 105006, "成功跳转");
                    }
                }
            }
        });
    }

    /**
     * 查看QQ是否安装
     */
    public static boolean isQQInstalled(Context context) {
        // Scans every installed package and compares names case-insensitively; a null list counts
        // as not installed.
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        if (paklist != null) {
            for (int i = 0; i < paklist.size(); i++) {
                PackageInfo pak = paklist.get(i);
                String pname = pak.packageName;
                if (pname.equalsIgnoreCase("com.tencent.qqlite") || pname.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean openUri(Context context, Uri uri) {
        // Only the data and FLAG_ACTIVITY_NEW_TASK are set, so the system picks a handler by the
        // URI. The flag lets a non-Activity context start it. Any exception, such as no handler
        // being found, gives false.
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private interface QQGroupCallback {
        void onResult(QQGroupItem item);
    }

    private static void fetchGroupItem(final QQGroupCallback callback) {
        // With a null callback, nothing is fetched at all.
        if (callback != null) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    GlobalConfigItem item = ConfigStore.getInstance().get("QQGroupConfig", GlobalConfigItem.class);
                    // Passes the cached version, or 0 when nothing is cached. A null result falls
                    // back to the cached item.
                    GlobalConfigItem newItem = RemoteConfigLoader.load(AppContext.getContext(), getConfigKey(),
                            item != null ? item.version : 0, null);
                    if (newItem != null) {
                        cacheGroupConfig(newItem);
                        item = newItem;
                    }

                    // 解析配置
                    final QQGroupItem qqGroupItem = item != null
                            ? JSON.parseObject(item.value, QQGroupItem.class) : null;

                    // The result, possibly null, is delivered on the main thread, where the
                    // callback shows toasts and starts activities.
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(qqGroupItem);
                        }
                    });
                }
            });
        }
    }

    private static void cacheGroupConfig(GlobalConfigItem configItem) {
        Log.i("QZS", "cacheConfig: " + configItem);
        ConfigStore.getInstance().put("QQGroupConfig", configItem);
    }

    private static String getConfigKey() {
        return PackageUtil.isWeixinPackage(AppContext.getContext()) ?
                "GlobalTransparentWallpaperQQGroup_Weixin" : "GlobalTransparentWallpaperQQGroup";
    }
}
