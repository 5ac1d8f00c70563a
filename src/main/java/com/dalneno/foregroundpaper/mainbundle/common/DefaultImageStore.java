/*
 * Keeps the list of bundled default images and their thumbnails in ConfigStore under the
 * "DefaultImages" key. prepareDefaultImages runs on a worker thread after a delay. There it copies
 * the DefaultImages asset folder into the default storage directory and builds one entry per
 * asset, each with a generated thumbnail. It then saves the list and calls back on the main
 * thread. An instance only sees that saved list after load(), which replaces its in-memory list
 * with the stored array.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.content.Context;

import com.dalneno.foregroundpaper.util.AssetCopier;
import com.dalneno.foregroundpaper.util.FileUtils;
import com.dalneno.foregroundpaper.util.ThreadUtil;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;
import com.dalneno.foregroundpaper.mainbundle.common.thumbnail.ThumbnailUtils;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultImageStore {

    /**
     * Starts empty, so getImages returns an empty list until load() finds a stored array.
     */
    private List<DefaultImage> images = new ArrayList<>();

    /**
     * Keeps the previous list when nothing is stored. Otherwise the list becomes a fixed-size view
     * of the stored array, so add and remove on it throw.
     */
    public void load() {
        DefaultImage[] defaultImages = ConfigStore.getInstance().getArray("DefaultImages", DefaultImage.class);
        if (defaultImages != null) {
            images = Arrays.asList(defaultImages);
        }
    }

    private void save() {
        ConfigStore.getInstance().putArray("DefaultImages", images.toArray(new DefaultImage[images.size()]));
    }

    /**
     * Returns at once; the copy, the thumbnails and the save all happen on the work thread after
     * delayMS.
     */
    public static void prepareDefaultImages(final Context context, long delayMS, final DefaultImagesCallback callback) {
        ThreadUtil.postToWorkDelayed(new Runnable() {
            @Override
            public void run() {
                copyDefaultImages(context, callback);
            }
        }, delayMS);
    }

    private static void copyDefaultImages(final Context context, final DefaultImagesCallback callback) {
        String defaultPath = StoragePaths.getDefaultPath();
        int currentVersion = AppPreferences.getDefaultImageVersion();
        // 默认图片版本变化时清空旧目录
        if (currentVersion != 3) {
            // When the stored version is anything but 3, the version is updated and the whole
            // default directory is deleted, so the copy below starts from an empty folder.
            AppPreferences.setDefaultImageVersion(3);
            FileUtils.deleteDir(defaultPath);
        }

        AssetCopier.copyAssets(context, "DefaultImages", defaultPath);

        // 为默认图片生成缩略图
        List<DefaultImage> defaultImages = new ArrayList<>();
        try {
            // Entries follow the order of the asset listing. On IOException the entries built so
            // far are still saved. Paths join the directory and the file name directly, relying on
            // getDefaultPath ending in a separator.
            String[] fileNames = context.getAssets().list("DefaultImages");
            for (int i = 0; i < fileNames.length; i++) {
                String localPath = defaultPath + fileNames[i];
                final String thumbPath = ThumbnailUtils.createThumbnail(context, localPath);
                DefaultImage item = new DefaultImage();
                item.setFileName(fileNames[i]);
                item.setLocalPath(localPath);
                item.setLocalThumbPath(thumbPath);
                defaultImages.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A fresh instance writes the list; existing instances keep their old list until they call
        // load() again.
        DefaultImageStore store = new DefaultImageStore();
        store.images = defaultImages;
        store.save();

        // The callback always runs on the main thread, after the save, even if listing the assets
        // failed.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

    public interface DefaultImagesCallback {
        void onReady();
    }

    public List<DefaultImage> getImages() {
        return images;
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1, such as -1 or size().
     */
    public DefaultImage getImage(int position) {
        if (position >= 0 && position < images.size()) {
            return images.get(position);
        }
        return null;
    }
}
