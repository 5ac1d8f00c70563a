/*
 * Wires a RecyclerView, a BaseQuickAdapter and a PagingLoader inside a frame. refresh asks the
 * loader for the start page, and the loader calls onPageLoaded on the main thread to replace or
 * append adapter data. Scrolling to the bottom asks for the next page. Set the adapter and the
 * loader before refresh; both paths do nothing while either is null.
 */
package com.dalneno.foregroundpaper.view.pagingrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

import java.util.List;

/**
 * RecyclerView fed page by page by a PagingLoader: the start page replaces the data, later pages
 * are appended when the list is scrolled to its end. The empty view shows whenever new data leaves the list empty.
 */
public class PagingRecyclerView<T> extends FrameLayout implements PagingLoader.PageCallback<T> {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private PagingLoader<T> loader;
    private EmptyStateProvider emptyProvider;
    private View emptyView;

    public PagingRecyclerView(Context context) {
        this(context, null);
    }

    public PagingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires on every scroll callback while the list cannot scroll further down. Repeat
                // calls do nothing while a page is loading or after the last page. An empty list
                // never triggers it, so the start page comes only from refresh.
                if (loader != null && adapter != null && adapter.getItemCount() > 0 && !rv.canScrollVertically(1)) {
                    loader.loadNext(PagingRecyclerView.this);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(final BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmptyView(adapter.getItemCount() == 0);
            }
        });
    }

    public void setPagingLoader(PagingLoader<T> loader) {
        this.loader = loader;
    }

    public void setEmptyView(EmptyStateProvider provider) {
        emptyProvider = provider;
    }

    /** Loads the start page again, replacing the data. */
    public void refresh() {
        if (loader != null) {
            loader.refresh(this);
        }
    }

    @Override
    public void onPageLoaded(boolean firstPage, List<T> items) {
        if (adapter == null) {
            return;
        }
        if (firstPage) {
            // The start page always replaces the data, even when empty, so a refresh clears old
            // rows.
            adapter.setNewData(items);
        } else if (items != null && !items.isEmpty()) {
            adapter.addData(items);
        }
    }

    private void showEmptyView(boolean show) {
        // The view is built once and reused. It is added only if the provider did not already
        // attach it to a parent.
        if (show && emptyView == null && emptyProvider != null) {
            emptyView = emptyProvider.createView(getContext(), this);
            if (emptyView.getParent() == null) {
                addView(emptyView);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
