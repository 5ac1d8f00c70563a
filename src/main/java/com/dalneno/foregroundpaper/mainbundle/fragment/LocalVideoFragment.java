/*
 * Shows the videos stored on the device in a paged grid: a tap opens a video in the main activity,
 * and a long press asks for confirmation before deleting it. One LocalVideoController instance
 * supplies both the paging source built in createPagingLoader and the adapter refills in onResume
 * and deleteItem. Because of this, the adapter's rows and the controller's item list stay in the
 * same order. A delete runs from the long press to confirmDelete, then through the dialog's
 * positive button to deleteItem, which removes the item by position from the controller before
 * refilling the adapter.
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
import com.dalneno.foregroundpaper.mainbundle.common.resource.LocalVideoController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

public class LocalVideoFragment extends FPBasePagingFragment<Video> {

    /**
     * Created with the fragment, so it already exists when createPagingLoader passes it to
     * PagingDataFactory, and the same instance is later used for reloads and deletes.
     */
    private LocalVideoController localVideoController = new LocalVideoController();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the controller that the paging source reads
        // is refreshed whenever this screen comes back. The rows are refilled from it, so a delete
        // by position removes the row shown.
        localVideoController.reload();
        getAdapter().setNewData(localVideoController.getItems());
    }

    @Override
    protected BaseQuickAdapter<Video, BaseViewHolder> createAdapter() {
        // The anonymous subclass only supplies the per-row view model built from a Video; row
        // binding stays in ResListAdapter.
        ResListAdapter<Video> adapter = new ResListAdapter<Video>() {
            @Override
            protected ResListItemViewModel createViewModel(Video video) {
                return ResListItemViewModelFactory.modelWithVideo(video);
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
                // Returning true marks the long press as consumed, so the row's plain click
                // handler does not also run and open the video.
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagingLoader<Video> createPagingLoader() {
        // The loader reads from the shared controller, so items removed through removeAt are gone
        // from the source as well as from the adapter.
        return new PagingLoader<>(PagingDataFactory.localVideos(getActivity(), localVideoController));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Video> recyclerView) {
        RecyclerLayoutHelper.setGridLayoutWithPadding(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyStateProvider createEmptyView() {
        return new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_none_local_video, 0, 0);
    }

    private void openItem(int position) {
        // BaseQuickAdapter.getItem gives null for a position outside the current data, and such a
        // tap is ignored.
        Video video = getAdapter().getItem(position);
        if (video != null)
            openVideo(video);
    }

    private void openVideo(Video video) {
        FragmentActivity context = getActivity();
        // getActivity() is null once the fragment is detached, so the event is logged and the
        // activity launched only while attached.
        if (context != null) {
            StatsReporter2.logEvent(AppContext.getContext(), 104001);
            // The action code, the video's local path and its resource id are passed to
            // FPMainActivity in this order.
            FPMainActivity.launchWithAction(context, 1004, video.getLocalPath(), video.getResId());
        }
    }

    /**
     * The position is captured when the dialog opens and used when the button is pressed; the null
     * negative listener just closes the dialog.
     */
    private void confirmDelete(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fp_promote)
                .setMessage(R.string.fp_ask_to_delete_video)
                .setPositiveButton(R.string.fp_confirm_delete_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(position);
                    }
                })
                .setNegativeButton(R.string.fp_cancel_delete_image, null)
                .create();
        dialog.show();
        // Styling runs after show() because an AlertDialog builds its buttons and content views
        // only when it is shown.
        AppBootstrap.styleDialog(dialog);
    }

    private void deleteItem(int position) {
        StatsReporter2.logEvent(AppContext.getContext(), 104002);
        // The controller is changed first, and then its whole list replaces the adapter data, so
        // controller indices match the rows for the next tap or delete.
        localVideoController.removeAt(position);
        getAdapter().setNewData(localVideoController.getItems());
    }
}
