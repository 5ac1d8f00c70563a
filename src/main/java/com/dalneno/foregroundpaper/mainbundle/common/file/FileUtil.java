/*
 * Returns a storage path for a bundled asset, copying it out of the APK into an Assets folder
 * below the storage root only when needed.
 */
package com.dalneno.foregroundpaper.mainbundle.common.file;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.util.AssetCopier;

import java.io.File;
import java.io.IOException;

/**
 * Asset files copied out to storage so that layers can read them by path.
 */
public class FileUtil {

    /** The file's path, copying the asset out on first use; null when the asset is missing. */
    public static String getFilePath(Context context, String assetPath) {
        try {
            // Opening and closing the asset only checks that it exists, before anything is created
            // on storage.
            context.getAssets().open(assetPath).close();
        } catch (IOException e) {
            return null;
        }
        File file = new File(StoragePaths.getRootPath() + "Assets" + File.separator + assetPath);
        // An empty file counts as missing, so a copy cut short at zero bytes is redone on the next
        // call.
        if (!file.exists() || file.length() == 0) {
            AssetCopier.copyAssets(context, assetPath, file.getAbsolutePath());
        }
        // Also null when the copy did not create the file.
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
