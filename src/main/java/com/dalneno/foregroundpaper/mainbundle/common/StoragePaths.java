/*
 * Builds the app's storage directories under AppContext's root directory, or under its cache
 * directory for APK files. Each directory is created before its path is returned. Every getter
 * except getRootPath ends the path with a file separator, so callers can append a file name
 * directly.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.util.FileUtils;

import java.io.File;

public class StoragePaths {

    public static String getRootPath() {
        String path = AppContext.getRootDir();
        // The directory is ensured on each call rather than once, so a directory deleted earlier
        // is recreated by the next call.
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getEnablePath() {
        String path = AppContext.getRootDir() + "Enable" + File.separator;
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getImageDownloadPath() {
        String path = AppContext.getRootDir() + "Download" + File.separator + "Image" + File.separator;
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getVideoDownloadPath() {
        String path = AppContext.getRootDir() + "Download" + File.separator + "Video" + File.separator;
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getDefaultPath() {
        String path = AppContext.getRootDir() + "Default" + File.separator;
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getBackupPath() {
        String path = AppContext.getRootDir() + "BackupRes" + File.separator;
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getApkPath() {
        String path = AppContext.getCacheDir() + "Apk" + File.separator;
        FileUtils.ensureDir(path);
        return path;
    }
}
