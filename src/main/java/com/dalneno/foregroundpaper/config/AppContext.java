/*
 * Static holder for the application context, with helpers that build storage paths from it. init
 * must run first, since every other method dereferences the stored context and throws
 * NullPointerException until then. Each returned path ends with the file separator, so file names
 * can be appended directly.
 */
package com.dalneno.foregroundpaper.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

/** 应用全局上下文及存储目录 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, so the static field holds nothing tied to one screen.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The app's external files dir, or its files dir when there is none. */
    public static String getRootDir() {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The app's external cache dir, or its cache dir when there is none. */
    public static String getCacheDir() {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** 升级安装包下载目录, created on demand. */
    public static String getDownloadDir() {
        String path = getRootDir() + "Update" + File.separator;
        // The mkdirs result is ignored; the path is returned even if the directory could not be
        // made.
        new File(path).mkdirs();
        return path;
    }

    /** The manifest's application meta-data (APP_KEY, APP_SECRET), or null. */
    public static Bundle getConfigValue() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; a failed lookup is printed and
            // also yields null.
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
