/*
 * Subclasses pass a ConfigStore key, a record class and a download directory, then call start for
 * each download and find to look up a record by id. The in-memory list is rebuilt from ConfigStore
 * by reload and written back by save after every change. All access locks on
 * DownloadRecords.class, so every subclass and every instance shares one lock.
 */
package com.dalneno.foregroundpaper.mainbundle.common.resource;

import android.net.Uri;

import com.dalneno.common.net.HttpUtil;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.model.OnlineResource;
import com.dalneno.foregroundpaper.util.ThreadUtil;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded resources: files saved under one directory, records kept in ConfigStore under one
 * key, newest first. Records whose file is gone are dropped on reload.
 */
public abstract class DownloadRecords<T extends OnlineResource> {

    private final String key;
    private final Class<T> clazz;
    private final String directory;
    /**
     * Replaced wholesale by reload and changed in place by removeAt and start, always under the
     * class lock.
     */
    private List<T> items = new ArrayList<>();

    protected DownloadRecords(String key, Class<T> clazz, String directory) {
        this.key = key;
        this.clazz = clazz;
        this.directory = directory;
        // Runs before the subclass constructor body, so subclass fields such as a listener are not
        // yet set; reload uses only the fields assigned above.
        reload();
    }

    /** Runs on the main thread, once per download. */
    protected abstract void onFinished(T item, boolean success);

    public void reload() {
        synchronized (DownloadRecords.class) {
            List<T> list = new ArrayList<>();
            T[] stored = ConfigStore.getInstance().getArray(key, clazz);
            if (stored != null) {
                for (T item : stored) {
                    // Records with no path or a missing file are skipped, and since reload does
                    // not save, they stay in ConfigStore until the next save.
                    if (item.getLocalPath() != null && new File(item.getLocalPath()).exists()) list.add(item);
                }
            }
            items = list;
        }
    }

    public List<T> getItems() {
        synchronized (DownloadRecords.class) {
            // Returns a copy, so callers can iterate or change it without holding the lock.
            return new ArrayList<>(items);
        }
    }

    /** Removes the record and deletes its file. */
    public void removeAt(int position) {
        synchronized (DownloadRecords.class) {
            if (position >= 0 && position < items.size()) {
                // The position indexes the current list, which matches a list from getItems only
                // if nothing has changed since that call.
                new File(items.remove(position).getLocalPath()).delete();
                save();
            }
        }
    }

    protected T find(long resId) {
        synchronized (DownloadRecords.class) {
            for (T item : items) {
                if (item.getResId() == resId) return item;
            }
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void save() {
        // Called only while the class lock is held, so the written array matches the list.
        ConfigStore.getInstance().putArray(key, items.toArray((T[]) Array.newInstance(clazz, items.size())));
    }

    /** Downloads on a worker thread, records the item with its local path, then calls onFinished. */
    protected void start(final T item) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // For resId 42 and a URL whose last segment is a.jpg, the file is the
                    // directory followed by 42_a.jpg; the id prefix keeps two resources with the
                    // same file name apart.
                    String path = directory + item.getResId() + "_" + Uri.parse(item.getUrl()).getLastPathSegment();
                    HttpUtil.download(item.getUrl(), path);
                    synchronized (DownloadRecords.class) {
                        // Reloads first so that records saved by other instances since this one
                        // was built are not lost when save overwrites the key.
                        reload();
                        T old = find(item.getResId());
                        // A second download of the same id replaces its record instead of adding a
                        // duplicate, and the new record moves to the front.
                        if (old != null) items.remove(old);
                        item.setLocalPath(path);
                        item.setDownloaded(true);
                        items.add(0, item);
                        save();
                    }
                    // On any failure no record is added, and onFinished still runs with false.
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean result = success;
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        onFinished(item, result);
                    }
                });
            }
        });
    }
}
