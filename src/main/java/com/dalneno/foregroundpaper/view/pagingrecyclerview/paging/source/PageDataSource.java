/*
 * Subclasses implement loadItems for one page. PagingLoader calls it off the main thread through
 * the final load method, so implementations may block.
 */
package com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.source;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

import java.util.List;

/** One page of items, loaded on a worker thread; null or empty means no more pages. */
public abstract class PageDataSource<T> {

    protected abstract List<T> loadItems(PagingLoader<T> state, int pageNum, int pageSize);

    /** Lets PagingLoader, in another package, call loadItems. */
    public final List<T> load(PagingLoader<T> state, int pageNum, int pageSize) {
        return loadItems(state, pageNum, pageSize);
    }
}
