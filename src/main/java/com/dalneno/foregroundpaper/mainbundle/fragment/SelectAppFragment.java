/*
 * Lists installed apps in a linear list in which a tap toggles an app's selection, with the
 * selection state kept in an AppSelectController. The fragment creates no controller itself.
 * bindController must supply one before the loader asks for its first page or a tap arrives,
 * because both use the field directly. The paging source asks the controller to load apps on page
 * 0 and returns its whole list at once, and the controller can also push a new list through
 * onAppsLoaded.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SelectAppAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.app.AppInfo;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.source.PageDataSource;

import java.util.List;

public class SelectAppFragment extends FPBasePagingFragment<AppInfo>
        implements AppSelectController.AppSelectListener {

    /**
     * Null until bindController is called; package-private, so code in the same package can also
     * read or set it.
     */
    AppSelectController appController;

    @Override
    protected BaseQuickAdapter<AppInfo, BaseViewHolder> createAdapter() {
        SelectAppAdapter adapter = new SelectAppAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItem(position);
            }
        });
        return adapter;
    }

    @Override
    protected PagingLoader<AppInfo> createPagingLoader() {
        return new PagingLoader<>(new PageDataSource<AppInfo>() {
            @Override
            protected List<AppInfo> loadItems(PagingLoader<AppInfo> state, int pageNum, int pageSize) {
                // All apps are delivered at once with the first page
                if (pageNum == 0) {
                    // The list is read immediately after loadApps; a list the controller delivers
                    // later arrives through onAppsLoaded instead.
                    appController.loadApps();
                    return appController.getApps();
                }
                // Pages after 0 return null rather than further items.
                return null;
            }
        });
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<AppInfo> recyclerView) {
        RecyclerLayoutHelper.setLinearLayout(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyStateProvider createEmptyView() {
        return new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_none_app, 0, 0);
    }

    private void toggleItem(int index) {
        // toggle reports whether the selection changed, and only then is that single row redrawn.
        if ((appController.toggle(index))) {
            getAdapter().notifyItemChanged(index);
        }
    }

    public void bindController(AppSelectController appController) {
        this.appController = appController;
        // Registering here routes the controller's onAppsLoaded calls to this fragment.
        appController.setListener(this);
    }

    @Override
    public void onAppsLoaded(List<AppInfo> installedApp) {
        // Replaces every row with the pushed list, discarding rows loaded through the paging
        // source.
        getAdapter().setNewData(installedApp);
    }
}
