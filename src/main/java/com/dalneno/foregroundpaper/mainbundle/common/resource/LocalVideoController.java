/*
 * Binds DownloadRecords to the DownloadedVideos key and the video download directory, and forwards
 * each finished download to an optional DownloadListener on the main thread.
 */
package com.dalneno.foregroundpaper.mainbundle.common.resource;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.model.Video;

/**
 * Downloads online videos and keeps the records of the downloaded ones.
 */
public class LocalVideoController extends DownloadRecords<Video> {

    public interface DownloadListener {
        void onDownloadFinished(Video video, boolean success);
    }

    /**
     * May be null, as with the no-argument constructor; finished downloads are then only recorded.
     */
    private DownloadListener listener;

    public LocalVideoController() {
        this(null);
    }

    public LocalVideoController(DownloadListener listener) {
        super("DownloadedVideos", Video.class, StoragePaths.getVideoDownloadPath());
        this.listener = listener;
    }

    public Video getVideoById(long resId) {
        // Searches the records held in memory, so a video downloaded by another instance shows up
        // only after a reload.
        return find(resId);
    }

    /** The long is the caller's source code and is not used. */
    public void download(Context context, Video video, long from) {
        start(video);
    }

    @Override
    protected void onFinished(Video item, boolean success) {
        // success is false for a failed download; the item still carries its id and URL.
        if (listener != null) listener.onDownloadFinished(item, success);
    }
}
