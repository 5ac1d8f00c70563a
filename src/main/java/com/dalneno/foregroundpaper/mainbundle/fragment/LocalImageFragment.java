/*
 * Shows the saved wallpapers as a paged grid, built through the FPBasePagingFragment hooks. The
 * one downloader field feeds the paging source and is changed by deleteItem, after which the
 * adapter is reset to the downloader's items. A tap logs an event and opens the wallpaper in
 * FPMainActivity with its local path and resource id. A long press shows a confirmation dialog
 * whose positive button deletes the row.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.AppBootstrap;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.paging.PagingDataFactory;
import com.dalneno.foregroundpaper.mainbundle.common.resource.WallpaperDownloader;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

/**
 * Grid of downloaded wallpapers. A tap opens the wallpaper and a long press asks before deleting
 * it. The list comes from one WallpaperDownloader instance.
 */
public class LocalImageFragment extends FPBasePagingFragment<Wallpaper> {

    /**
     * Created with the fragment, before onCreateView asks for the loader, so the loader and the
     * deletions share this instance.
     */
    private WallpaperDownloader downloader = new WallpaperDownloader(null);

    @Override
    protected BaseQuickAdapter<Wallpaper, BaseViewHolder> createAdapter() {
        // Cells show the local file when the wallpaper is downloaded and otherwise its thumbnail
        // URL; see ResListItemViewModelFactory.
        ResListAdapter<Wallpaper> adapter = new ResListAdapter<Wallpaper>() {
            @Override
            protected ResListItemViewModel createViewModel(Wallpaper wallpaper) {
                return ResListItemViewModelFactory.modelWithWallpaper(wallpaper);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openItem(position);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                confirmDelete(position);
                // Returning true reports the long press as consumed.
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagingLoader<Wallpaper> createPagingLoader() {
        // The source shares the downloader that deleteItem changes, so loaded pages and deletions
        // work on the same list.
        return new PagingLoader<>(PagingDataFactory.localWallpapers(getActivity(), downloader));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Wallpaper> recyclerView) {
        // Only sets the inner RecyclerView's layout; the base class attaches the adapter after
        // this returns.
        RecyclerLayoutHelper.setGridLayoutWithPadding(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyStateProvider createEmptyView() {
        return new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_ui_none_local_image, 0, 0);
    }

    private void openItem(int position) {
        // The null checks make a tap with no item at that position, or a tap after the fragment
        // has left its activity, do nothing.
        Wallpaper wallpaper = getAdapter().getItem(position);
        FragmentActivity context = getActivity();
        if (wallpaper != null && context != null) {
            // The event is logged only when a wallpaper is actually opened.
            StatsReporter2.logEvent(AppContext.getContext(), 102001);
            FPMainActivity.launchWithAction(context, 1002, wallpaper.getLocalPath(), wallpaper.getResId());
        }
    }

    private void confirmDelete(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fp_promote)
                .setMessage(R.string.fp_ui_ask_to_delete_image)
                .setPositiveButton(R.string.fp_confirm_delete_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(position);
                    }
                })
                .setNegativeButton(R.string.fp_cancel_delete_image, null)
                .create();
        dialog.show();
        // Called after show(), when the AlertDialog's button views have been created.
        AppBootstrap.styleDialog(dialog);
    }

    private void deleteItem(int position) {
        StatsReporter2.logEvent(AppContext.getContext(), 102002);
        // The row is removed from the downloader's list and the adapter is given that list again,
        // so the grid shows exactly what the downloader holds.
        downloader.removeAt(position);
        getAdapter().setNewData(downloader.getItems());
    }
}
