/*
 * Binds DownloadRecords to the DownloadedWallpapers key and the image download directory, and
 * forwards each finished download to the listener on the main thread.
 */
package com.dalneno.foregroundpaper.mainbundle.common.resource;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

/**
 * Downloads online wallpapers and keeps the records of the downloaded ones.
 */
public class WallpaperDownloader extends DownloadRecords<Wallpaper> {

    public interface DownloadListener {
        void onDownloadFinished(Wallpaper wallpaper, boolean success);
    }

    /**
     * Null is allowed; finished downloads are then only recorded.
     */
    private DownloadListener listener;

    public WallpaperDownloader(DownloadListener listener) {
        super("DownloadedWallpapers", Wallpaper.class, StoragePaths.getImageDownloadPath());
        this.listener = listener;
    }

    public Wallpaper findDownloaded(long resId) {
        // Returns the in-memory record with this id, or null; records added by another instance
        // show up only after a reload.
        return find(resId);
    }

    /** The longs are the callers' source codes and are not used. */
    public void download(Context context, Wallpaper wallpaper, long from, long x, long y) {
        start(wallpaper);
    }

    @Override
    protected void onFinished(Wallpaper item, boolean success) {
        // Called once per start, with success false when the download or the record update failed.
        if (listener != null) listener.onDownloadFinished(item, success);
    }
}
