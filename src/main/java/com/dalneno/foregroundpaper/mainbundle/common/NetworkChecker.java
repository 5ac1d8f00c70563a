/*
 * check is the gate: it passes when usage access is granted and the overlay permission is handled,
 * and otherwise shows PermissionDialog. The helpers below answer each permission separately by API
 * level and open the screens that grant them. They also record in SettingsStore that the overlay
 * permission was ignored or requested, and either record later counts as handled. isWifiConnected
 * stands apart and only reads the active network.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.dalneno.foregroundpaper.mainbundle.util.AutoStartHelper;
import com.dalneno.foregroundpaper.mainbundle.views.PermissionDialog;
import com.dalneno.foregroundpaper.settings.SettingsStore;

/**
 * The two permissions the overlay needs: usage access (to see the app in front) and drawing over
 * other apps, plus the settings screens that grant them, and a Wi-Fi check.
 */
public class NetworkChecker {

    /**
     * Both flags live in SettingsStore and nothing here clears them, so once either is set the
     * overlay permission counts as handled from then on.
     */
    private static final String OVERLAY_IGNORED = "OverlayPermissionIgnored";
    private static final String OVERLAY_REQUESTED = "OverlayPermissionRequested";

    /** Overlay granted, or on special ROMs (the only ones that set the flags) ignored or requested. */
    public static boolean isOverlayPermissionHandled(Context context) {
        return hasOverlayPermission(context)
                || SettingsStore.getInstance().getBoolean(OVERLAY_IGNORED, false)
                || SettingsStore.getInstance().getBoolean(OVERLAY_REQUESTED, false);
    }

    /** Both permissions present; otherwise the permission dialog is shown and false returned. */
    public static boolean check(Activity activity) {
        if (hasUsageStatsPermission(activity) && isOverlayPermissionHandled(activity)) {
            return true;
        }
        // No dialog is shown for an activity that is finishing; the method still returns false.
        if (!activity.isFinishing()) {
            new PermissionDialog(activity).show();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // False when there is no ConnectivityManager, no active network, a network still
        // connecting, or a network that is not Wi-Fi, such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean hasUsageAccess(Context context) {
        // Gives the same answer as hasUsageStatsPermission.
        return hasUsageStatsPermission(context);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Usage access is not checked below Lollipop, so older devices always pass.
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            // MODE_DEFAULT leaves the decision to the permission itself, so the
            // PACKAGE_USAGE_STATS grant decides.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                        == PackageManager.PERMISSION_GRANTED;
            }
            // Any other mode, such as ignored or errored, counts as not granted.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing service or a failing check counts as not granted, which sends check to the
            // dialog.
            return false;
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        // Below Marshmallow there is no Settings.canDrawOverlays check, so the permission counts
        // as granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void markOverlayPermissionIgnored() {
        SettingsStore.getInstance().putBoolean(OVERLAY_IGNORED, true);
    }

    public static void markOverlayPermissionRequested() {
        SettingsStore.getInstance().putBoolean(OVERLAY_REQUESTED, true);
    }

    public static void openUsageStatsSettings(Context context) {
        // The usage access screen is offered first and the app details screen second, for devices
        // without the former.
        AutoStartHelper.startFirst(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                appDetails(context));
    }

    /** The system overlay screen for result 135; the ROM's screen where it is missing. */
    public static void requestOverlayPermission(Activity activity) {
        try {
            // The caller's onActivityResult receives request code 135 when the user returns from
            // this screen.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 135);
        } catch (Exception e) {
            e.printStackTrace();
            // A device that cannot start the system screen throws here, for example when no
            // activity handles the intent, and gets the vendor screens instead.
            openRomOverlaySettings(activity);
        }
    }

    /** The vendor's floating-window permission screen, else the system one, else app details. */
    public static void openRomOverlaySettings(Context context) {
        String pkg = context.getPackageName();
        // The vendor screens come first, each reached by its own action or component and given the
        // package name where it takes one; the standard overlay screen and app details are the
        // last two.
        AutoStartHelper.startFirst(context,
                new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg),
                new Intent().setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"),
                new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", pkg),
                new Intent().setClassName("com.coloros.safecenter",
                        "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"),
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + pkg)),
                appDetails(context));
    }

    private static Intent appDetails(Context context) {
        // The package: URI opens this app's own details page rather than a list of apps.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }
}
