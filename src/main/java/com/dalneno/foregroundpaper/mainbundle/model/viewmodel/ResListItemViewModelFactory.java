/*
 * Static helpers that pick a cell's image string and title from a Video or a Wallpaper; videos
 * always use the thumbnail URL.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

import android.text.TextUtils;

import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

/**
 * Builds list cell models from the resource beans.
 */
public class ResListItemViewModelFactory {

    public static ResListItemViewModel modelWithVideo(Video video) {
        return new ResListItemViewModel(video.getThumbUrl(), video.getName());
    }

    /**
     * A downloaded wallpaper shows its local file, so the local list works without the network.
     */
    public static ResListItemViewModel modelWithWallpaper(Wallpaper wallpaper) {
        // Both checks are needed: a wallpaper marked downloaded but with a null or empty localPath
        // still falls back to thumbUrl, and so does any wallpaper not marked downloaded.
        String image = wallpaper.isDownloaded() && !TextUtils.isEmpty(wallpaper.getLocalPath())
                ? wallpaper.getLocalPath() : wallpaper.getThumbUrl();
        return new ResListItemViewModel(image, wallpaper.getName());
    }
}
