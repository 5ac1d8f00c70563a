/*
 * Wraps java.io file operations for the app: existence checks that treat null as absent, directory
 * creation, recursive delete, and copying a content Uri into a file. fileExists and createDir are
 * aliases of exists and ensureDir.
 */
package com.dalneno.foregroundpaper.util;

import android.content.Context;
import android.net.Uri;

import com.dalneno.foregroundpaper.config.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 文件操作工具类 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static void ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void createDir(String dirPath) {
        ensureDir(dirPath);
    }

    /** Creates the parent dirs so that the file can be written right after. */
    public static void prepareFile(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null) {
            ensureDir(parent.getAbsolutePath());
        }
    }

    public static void deleteDir(String dirPath) {
        delete(new File(dirPath));
    }

    private static void delete(File file) {
        // listFiles returns null for plain files and unreadable directories, which stops the
        // recursion there. Children are deleted first because File.delete removes only empty
        // directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void prepareDirectories(Context context) {
        ensureDir(AppContext.getRootDir());
    }

    /** Copies a content Uri (an album or file pick) to a file; false when it cannot be read. */
    public static boolean copyContent(Context context, Uri uri, String path) {
        // try-with-resources closes both streams even when reading throws.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            // The null check covers a resolver that returns no stream. In that case nothing is
            // copied and the method returns false.
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return in != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
