/*
 * PagingRecyclerView calls createView at most once, on the first empty data change, and reuses the
 * view after that.
 */
package com.dalneno.foregroundpaper.view.pagingrecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds the view PagingRecyclerView shows when the first page is empty. */
public interface EmptyStateProvider {
    View createView(Context context, ViewGroup parent);
}
