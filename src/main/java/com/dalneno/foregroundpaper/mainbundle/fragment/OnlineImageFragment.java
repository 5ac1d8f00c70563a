/*
 * Lists online wallpapers in a paged grid that starts at page 1, and opens a tapped wallpaper in
 * the main activity, downloading it first if no downloaded copy exists. The downloading flag is
 * set when a tap is accepted. It is cleared either in openWallpaper or in onDownloadFinished, the
 * callback WallpaperDownloader makes to this fragment as its listener. While the flag is set,
 * further taps are dropped. The loading toast is created in onCreateView, shown when a download
 * starts, and dismissed in the download callback.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.paging.PagingDataFactory;
import com.dalneno.foregroundpaper.mainbundle.common.resource.WallpaperDownloader;
import com.dalneno.foregroundpaper.mainbundle.controller.LoadingToast;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

public class OnlineImageFragment extends FPBasePagingFragment<Wallpaper>
        implements WallpaperDownloader.DownloadListener {

    /**
     * The fragment registers itself as the listener at construction, so every download result
     * comes back through onDownloadFinished.
     */
    private WallpaperDownloader downloader = new WallpaperDownloader(this);
    private LoadingToast loadingToast;
    /**
     * True from an accepted tap until the wallpaper is opened or the download reports back;
     * selectItem refuses taps while it is set.
     */
    private boolean downloading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here rather than at field initialisation because it needs the activity, which is
        // available once the view is being created; each new view gets a new toast.
        loadingToast = new LoadingToast(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, ahead of any findDownloaded lookup made by a later tap.
        downloader.reload();
    }

    @Override
    protected BaseQuickAdapter<Wallpaper, BaseViewHolder> createAdapter() {
        ResListAdapter<Wallpaper> adapter = new ResListAdapter<Wallpaper>() {
            @Override
            protected ResListItemViewModel createViewModel(Wallpaper wallpaper) {
                return ResListItemViewModelFactory.modelWithWallpaper(wallpaper);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });
        return adapter;
    }

    @Override
    protected PagingLoader<Wallpaper> createPagingLoader() {
        PagingLoader<Wallpaper> loader = new PagingLoader<>(PagingDataFactory.onlineWallpapers(getActivity()));
        // Online pages are numbered from 1; the local and saved-config loaders leave the start
        // page unset.
        loader.setStartPage(1);
        return loader;
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Wallpaper> recyclerView) {
        RecyclerLayoutHelper.setGridLayoutWithPadding(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyStateProvider createEmptyView() {
        return new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_none_data_default);
    }

    private void selectItem(int position) {
        Wallpaper wallpaper = getAdapter().getItem(position);
        // A null item, or a tap while a download or open is pending, is dropped without feedback.
        if (wallpaper != null && !downloading) {
            downloading = true;
            Wallpaper downloadedWallpaper = downloader.findDownloaded(wallpaper.getResId());
            // A stored record is reused only when isDownloaded() is true; any other record leads
            // to a fresh download.
            if (downloadedWallpaper != null && downloadedWallpaper.isDownloaded()) {
                openWallpaper(downloadedWallpaper);
            } else {
                loadingToast.show(R.string.fp_download_image_start);
                // The result arrives asynchronously in onDownloadFinished, which dismisses the
                // toast and clears the flag.
                downloader.download(getActivity(), wallpaper, 1001L, 0L, 0L);
            }
        }
    }

    private void openWallpaper(Wallpaper wallpaper) {
        FragmentActivity context = getActivity();
        if (context != null) {
            FPMainActivity.launchWithAction(context, 1001,
                    wallpaper.getLocalPath(), wallpaper.getResId());
        }
        // Cleared even when no activity is attached, so a tap made while detached does not lock
        // the list.
        downloading = false;
    }

    @Override
    public void onDownloadFinished(Wallpaper wallpaper, boolean success) {
        FragmentActivity context = getActivity();
        if (context != null) {
            if (success) {
                // One event id is logged with a label chosen by the outcome; on success, the
                // wallpaper object handed back by the downloader is opened, not the tapped list
                // item.
                StatsReporter2.logEventWithLabel(context, 101001, "成功");
                openWallpaper(wallpaper);
            } else {
                StatsReporter2.logEventWithLabel(context, 101001, "失败");
                Toast.makeText(context, R.string.fp_download_image_error, Toast.LENGTH_SHORT).show();
            }
        }
        // On success, openWallpaper has already cleared the flag; clearing it here also covers
        // failure and the case of a detached fragment.
        loadingToast.dismiss();
        downloading = false;
    }
}
