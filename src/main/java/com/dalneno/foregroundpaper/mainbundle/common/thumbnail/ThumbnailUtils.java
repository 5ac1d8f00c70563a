/*
 * Makes a small copy of an image for use in lists and returns its path, or null when no copy was
 * written. The copy sits in the Thumbnail folder under the storage root and has the same file name
 * as the source.
 */
package com.dalneno.foregroundpaper.mainbundle.common.thumbnail;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.util.BitmapUtil;

import java.io.File;

/**
 * Small copies of images for lists. Runs on a worker thread.
 */
public class ThumbnailUtils {

    /** The thumbnail's path, or null when the image cannot be decoded. */
    public static String createThumbnail(Context context, String srcPath) {
        // Two sources with the same file name in different folders map to the same thumbnail path.
        String thumbPath = StoragePaths.getRootPath() + "Thumbnail" + File.separator + new File(srcPath).getName();
        BitmapUtil.decodeAndSave(srcPath, thumbPath, 270, 480);
        // The only success check is whether the file exists, because the decode call returns
        // nothing that is read here. A file already at this path from an earlier call also counts
        // as success.
        return new File(thumbPath).exists() ? thumbPath : null;
    }
}
