/*
 * Builds a PagingRecyclerView in code and wires the subclass's adapter, layout setup, loader and
 * empty view into it, then starts the first load. The adapter is kept so subclasses can reach it
 * through getAdapter.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

/**
 * A paged list screen. The subclass supplies the adapter, the loader, the layout of the list and
 * the empty view; the first page loads as soon as the view is built.
 */
public abstract class FPBasePagingFragment<T> extends Fragment {

    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PagingRecyclerView<T> pagingView = new PagingRecyclerView<>(inflater.getContext());
        // createAdapter runs first, so getAdapter already works in setupRecyclerView and the later
        // hooks; before onCreateView it returns null.
        adapter = createAdapter();
        setupRecyclerView(pagingView);
        pagingView.setAdapter(adapter);
        pagingView.setPagingLoader(createPagingLoader());
        pagingView.setEmptyView(createEmptyView());
        // refresh comes last, after the loader and the empty view are set, so both the first page
        // and the empty state have what they need.
        pagingView.refresh();
        return pagingView;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract PagingLoader<T> createPagingLoader();

    protected abstract void setupRecyclerView(PagingRecyclerView<T> recyclerView);

    protected abstract EmptyStateProvider createEmptyView();

    protected BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }
}
