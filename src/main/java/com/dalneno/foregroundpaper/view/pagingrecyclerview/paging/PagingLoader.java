/*
 * Tracks the page position for one data source. refresh resets to the start page and bumps a
 * generation counter. loadNext runs the source on a worker thread and posts the result to the main
 * thread, where all state updates happen. The worker reads only its captured page number.
 */
package com.dalneno.foregroundpaper.view.pagingrecyclerview.paging;

import com.dalneno.foregroundpaper.util.ThreadUtil;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.source.PageDataSource;

import java.util.List;

/** Loads pages of its source on a worker thread and hands them over on the main thread. */
public class PagingLoader<T> {

    public static final int PAGE_SIZE = 20;

    private final PageDataSource<T> source;
    private int startPage = 0;
    private int nextPage;
    private boolean loading;
    // Nothing loads before the first refresh.
    private boolean ended = true;
    /**
     * Each refresh increments this counter. A load captures the value and drops its result if the
     * value has changed, so a stale page cannot land after a refresh.
     */
    private int generation;

    public PagingLoader(PageDataSource<T> source) {
        this.source = source;
    }

    public void setStartPage(int page) {
        startPage = page;
    }

    /** Starts again from the start page; results of loads still running are dropped. */
    public void refresh(PageCallback<T> callback) {
        generation++;
        nextPage = startPage;
        // Cleared so the new load starts at once, even if an older one is still running.
        loading = false;
        ended = false;
        loadNext(callback);
    }

    /** Loads the next page unless one is loading or the last page was null or empty. */
    public void loadNext(final PageCallback<T> callback) {
        if (loading || ended) {
            return;
        }
        loading = true;
        final int page = nextPage;
        final int gen = generation;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                List<T> items = null;
                try {
                    // An exception is logged and treated as a null page, which ends paging.
                    items = source.load(PagingLoader.this, page, PAGE_SIZE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<T> result = items;
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        // Only a null or empty page marks the end. With PAGE_SIZE 20, a page of 5
                        // items still allows one more request.
                        ended = result == null || result.isEmpty();
                        nextPage = page + 1;
                        // firstPage is true when the page equals the start page. With start page
                        // 0, the first result replaces the data and page 1 onwards append.
                        callback.onPageLoaded(page == startPage, result);
                    }
                });
            }
        });
    }

    public interface PageCallback<T> {
        void onPageLoaded(boolean firstPage, List<T> items);
    }
}
