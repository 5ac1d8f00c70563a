/*
 * Turns a fixed table of package and activity names into explicit intents and starts the first one
 * the package manager can resolve. startFirst also works on its own, with any intents and any
 * context.
 */
package com.dalneno.foregroundpaper.mainbundle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the phone vendor's auto-start manager.
 */
public class AutoStartHelper {

    /**
     * Row order is priority order: the first row that resolves wins, and a package may appear
     * twice with a second activity as a fallback.
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
            {"com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
    };

    /** False when no vendor screen resolves or it cannot be started. */
    public static boolean openSettings(Activity activity) {
        Intent[] intents = new Intent[AUTO_START_SCREENS.length];
        for (int i = 0; i < intents.length; i++) {
            intents[i] = new Intent().setComponent(new ComponentName(AUTO_START_SCREENS[i][0], AUTO_START_SCREENS[i][1]));
        }
        return startFirst(activity, intents);
    }

    /** Starts the first intent that resolves; false when none resolves or starting fails. */
    public static boolean startFirst(Context context, Intent... intents) {
        try {
            for (Intent intent : intents) {
                // Checking resolveActivity first skips screens that are absent on this device,
                // instead of letting startActivity throw.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    if (!(context instanceof Activity)) {
                        // Starting an activity from a context that is not an Activity needs a new
                        // task; the flag is added to the caller's own intent object.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a screen that resolves but is not exported, ends the
            // search with false instead of trying the next intent.
            e.printStackTrace();
        }
        return false;
    }
}
