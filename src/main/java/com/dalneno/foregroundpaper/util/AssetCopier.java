/*
 * Copies an asset file, or a whole asset directory tree, to a path on the filesystem. A path whose
 * listing is empty is treated as a file and streamed to the target; otherwise the target directory
 * is created and each child is copied by a recursive call. Errors are printed and not rethrown, so
 * a failed copy can leave a partial tree.
 */
package com.dalneno.foregroundpaper.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Description: 复制Asset资源到指定路径
 */

public class AssetCopier {

    public static void copyAssets(Context context, String assetPath, String targetPath) {
        if (context == null || assetPath == null || targetPath == null) {
            return;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            String fileNames[] = context.getAssets().list(assetPath);
            // An empty listing is also what an empty or missing asset directory returns; open then
            // throws, and the catch handles it.
            if (fileNames.length <= 0) { // 文件
                FileUtils.prepareFile(targetPath);
                in = context.getAssets().open(assetPath);
                out = new FileOutputStream(new File(targetPath));
                // Copies in 1 KB chunks, writing only the bytes that each read returned.
                byte[] buff = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = in.read(buff)) != -1) {
                    out.write(buff, 0, bytesRead);
                }
                out.flush();
            } else { // 文件夹
                FileUtils.createDir(targetPath);
                for (String fileName : fileNames) {
                    copyAssets(context, assetPath + File.separator + fileName, targetPath + File.separator + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In the directory branch both streams stay null, because each recursive call opens
            // and closes its own.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Log.e("AssetsUtil", e.toString());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e("AssetsUtil", e.toString());
                }
            }
        }
    }
}
