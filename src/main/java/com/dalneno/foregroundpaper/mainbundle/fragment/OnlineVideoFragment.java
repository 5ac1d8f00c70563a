/*
 * Lists online videos in a paged grid that starts at page 1, and a tap opens
 * FPVideoPreviewActivity for that video. The previewing flag is set only after the launch call
 * returns and is cleared in onStop. Repeated taps before this fragment stops therefore start a
 * single preview. A launch that throws leaves the flag clear, so the next tap tries again.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPVideoPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.paging.PagingDataFactory;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

public class OnlineVideoFragment extends FPBasePagingFragment<Video> {

    /**
     * While true, taps are ignored; it stays true until onStop.
     */
    private boolean previewing;

    @Override
    protected BaseQuickAdapter<Video, BaseViewHolder> createAdapter() {
        ResListAdapter<Video> adapter = new ResListAdapter<Video>() {
            @Override
            protected ResListItemViewModel createViewModel(Video video) {
                return ResListItemViewModelFactory.modelWithVideo(video);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                previewItem(position);
            }
        });
        return adapter;
    }

    @Override
    protected PagingLoader<Video> createPagingLoader() {
        PagingLoader<Video> loader = new PagingLoader<>(PagingDataFactory.onlineVideos(getActivity()));
        loader.setStartPage(1);
        return loader;
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Video> recyclerView) {
        RecyclerLayoutHelper.setGridLayoutWithPadding(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyStateProvider createEmptyView() {
        return new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_none_data_default);
    }

    private void previewItem(int position) {
        if (!previewing) {
            Video video = getAdapter().getItem(position);
            if (video != null) {
                try {
                    FPVideoPreviewActivity.launch(getActivity(), video);
                    // Set after launch so that an exception skips it and taps stay enabled.
                    previewing = true;
                } catch (Exception e) {
                    // Any exception from the launch is printed and swallowed; the tap has no other
                    // effect.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop runs once the preview activity covers this screen, so returning to the list
        // re-enables taps.
        previewing = false;
    }
}
