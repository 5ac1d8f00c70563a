/*
 * Holds one app's package name, label and icon, fixed at construction, plus a selected flag, the
 * only field that changes, which SelectAppAdapter reads for its check mark.
 */
package com.dalneno.foregroundpaper.mainbundle.common.app;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in the select-apps list; selected means the wallpaper is hidden in it.
 */
public class AppInfo {

    private final String packageName;
    private final String appName;
    private final Drawable icon;
    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public AppInfo(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
