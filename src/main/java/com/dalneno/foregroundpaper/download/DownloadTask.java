/*
 * Runs HttpUtil.download on a ThreadUtil worker and posts the outcome to the main thread with
 * ThreadUtil.postToMain. The listener is read only when that post runs, so one set after start but
 * before completion is still called, and with none set the outcome is dropped. Each start call
 * downloads again.
 */
package com.dalneno.foregroundpaper.download;

import com.dalneno.common.net.HttpUtil;
import com.dalneno.foregroundpaper.util.ThreadUtil;

/** Downloads its url to its path off the main thread and tells its listener on the main thread. */
public class DownloadTask {

    private final String url;
    private final String filePath;
    private DownloadListener listener;

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getFilePath() {
        return filePath;
    }

    public void start() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null on success; any exception, runtime ones included, is handed to the
                // listener.
                Exception error = null;
                try {
                    HttpUtil.download(url, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e;
                }
                // Copied into a final local so the posted anonymous runnable can capture it.
                final Exception result = error;
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(DownloadTask.this, result);
                        }
                    }
                });
            }
        });
    }

    public interface DownloadListener {
        void onComplete(DownloadTask task, Exception e);
    }
}
