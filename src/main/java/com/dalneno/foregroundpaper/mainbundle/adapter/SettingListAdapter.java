/*
 * Feeds a ListView from a list of SettingItemModel, while the cells themselves are built by a
 * SettingViewModel. setViewModel must be called before the list asks for views, since getView
 * hands every row to it.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemModel;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings rows for a ListView; each row is bound by the view model.
 */
public class SettingListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Never null: setItems swaps a null list for an empty one, so getCount returns 0 instead of
     * throwing. The caller's list is kept as given, not copied.
     */
    private List<SettingItemModel> items = new ArrayList<>();
    private SettingViewModel viewModel;

    public SettingListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<SettingItemModel> items) {
        this.items = items == null ? new ArrayList<SettingItemModel>() : items;
        notifyDataSetChanged();
    }

    /**
     * A view model without an activity gets this adapter's, which it needs to build cells.
     */
    public void setViewModel(SettingViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel.getActivity() == null) {
            viewModel.setActivity(activity);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view model receives the item, the view to reuse, the position and the row count, and
        // returns the cell to show.
        return viewModel.bindCell(items.get(position), convertView, position, getCount());
    }
}
