/*
 * Lists saved configurations in a vertical list: a tap applies a configuration, and a long press
 * shows the holder's actions for it. A single ConfigHolder is both the data provider for the
 * paging source and the source of change events. The fragment registers as its listener in
 * onCreateView and asks it to reload on every resume. onConfigsChanged is the only place this
 * fragment replaces its rows, using the holder's current items, so changes made through apply,
 * showActions or reload appear in the list only if the holder reports them there.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SavedConfigAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.paging.PagingDataFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigHolder;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyStateView;
import com.dalneno.foregroundpaper.mainbundle.views.RecyclerLayoutHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyStateProvider;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.paging.PagingLoader;

public class SavedConfigFragment extends FPBasePagingFragment<PaperConfig>
        implements ConfigHolder.SavedConfigListener {

    /**
     * One holder for the fragment's lifetime, shared by the paging source, the click handlers and
     * the change callback.
     */
    private ConfigHolder configController = new ConfigHolder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before super.onCreateView builds the list, and again for each new view, so
        // change callbacks reach this instance before the reload in onResume.
        configController.setListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reloaded list is not returned here; it reaches the adapter through onConfigsChanged.
        configController.reload();
    }

    @Override
    protected BaseQuickAdapter<PaperConfig, BaseViewHolder> createAdapter() {
        SavedConfigAdapter adapter = new SavedConfigAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                configController.apply(getAdapter().getItem(position));
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The holder owns the action UI and needs the activity as its context.
                configController.showActions(getActivity(), getAdapter().getItem(position));
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagingLoader<PaperConfig> createPagingLoader() {
        // No start page is set, unlike the online loaders, which begin at 1.
        return new PagingLoader<>(PagingDataFactory.savedConfigs(configController));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<PaperConfig> recyclerView) {
        RecyclerLayoutHelper.setVerticalLinearLayout(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyStateProvider createEmptyView() {
        return new EmptyStateView(R.drawable.fp_pic_nothing, R.string.fp_none_saved_config, 0, 0);
    }

    @Override
    public void onConfigsChanged() {
        // Replaces the whole data set rather than updating single rows.
        getAdapter().setNewData(configController.getItems());
    }
}
