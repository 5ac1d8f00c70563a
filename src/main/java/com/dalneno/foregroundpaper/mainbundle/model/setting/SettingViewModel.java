/*
 * Binds SettingItemModel data to SettingListCell rows and turns row taps and switch taps into
 * calls on a SettingListViewEventListener. An adapter passes its recycled view to bindCell. The
 * owning screen supplies three things: the activity used to construct new cells, a weak reference
 * to the adapter for reloadList, and the listener. A switch tap updates the model's value in place
 * before the listener is told, so reloadList redraws rows from models that have already changed.
 */
package com.dalneno.foregroundpaper.mainbundle.model.setting;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SettingListAdapter;
import com.dalneno.foregroundpaper.mainbundle.views.SettingListCell;

import java.lang.ref.WeakReference;

public class SettingViewModel {

    private Activity activity;
    /**
     * Held weakly so this view model does not keep the adapter alive; it stays null until
     * setAdapterWeakRef receives a non-null adapter.
     */
    private WeakReference<SettingListAdapter> adapter;
    private SettingListViewEventListener listViewEventListener;

    public SettingViewModel() {

    }

    public SettingListCell bindCell(final SettingItemModel itemModel, View convertView, int position, int count) {
        SettingListCell cell = null;

        // convertView is cast without a check, so it must be a SettingListCell made by an earlier
        // call. New cells are built with the activity, so setActivity must come before the first
        // bind.
        if (convertView == null) {
            cell = new SettingListCell(activity);
        } else
            cell = (SettingListCell) convertView;

        // Row position picks the top, middle or bottom background. With count 3, positions 0, 1
        // and 2 get top, middle and bottom. With count 1 the only row is position 0 and gets the
        // top drawable, because the first test wins.
        if (position == 0) {
            cell.setBackgroundResource(R.drawable.fp_list_bg_t);
        } else if (position == count - 1) {
            cell.setBackgroundResource(R.drawable.fp_list_bg_b);
        } else {
            cell.setBackgroundResource(R.drawable.fp_list_bg_c);
        }

        // Reset after the background, because setting a background drawable can apply that
        // drawable's own padding to the view.
        cell.setPadding(0, 0, 0, 0);
        cell.setTopLineVisible(position > 0);

        cell.setContent(itemModel.getContent());
        cell.setTitle(itemModel.getTitle());

        if (itemModel.isSwitchEnable()) {
            cell.setSwitchButtonValue(itemModel.getSwitchValue());
            cell.setSwitchButtonVisible(true);
        } else {
            cell.setSwitchButtonVisible(false);
        }
        // Listeners are replaced on every bind, so a recycled cell reports the itemModel it shows
        // now, not the one it was first built for.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listViewEventListener == null) {
                    Log.i("QZS", "onClick: listViewEventListener is null");
                    return;
                }

                // Taps on rows whose model is not click-enabled are swallowed here, which is how
                // the type 6 row becomes inert.
                if (itemModel.isClickEnable()) {
                    listViewEventListener.onSelectItem(SettingViewModel.this, itemModel);
                }

            }
        });

        cell.setSwitchButtonChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listViewEventListener == null) {
                    Log.i("QZS", "onCheckedChanged: listViewEventListener is null");
                    return;
                }
                // The view's selected state is the switch state: it is flipped, copied into the
                // model, then reported. With no listener set the tap is ignored and the switch
                // does not move.
                if (itemModel.isSwitchEnable()) {
                    view.setSelected(!view.isSelected());
                    boolean newValue = view.isSelected();
                    itemModel.setSwitchValue(newValue);
                    listViewEventListener.onChangeValue(newValue, SettingViewModel.this, itemModel);
                }
            }
        });

        if (itemModel.isGrayTitleColorWhenClickClose()) {
            cell.setTitleEnable(itemModel.isClickEnable());
        } else {
            cell.setTitleEnable(true);
        }

        return cell;
    }

    /**
     * Requires setAdapterWeakRef to have stored an adapter first, because the field is used
     * directly. Once the adapter has been garbage-collected, the call does nothing.
     */
    public void reloadList() {
        SettingListAdapter adapter = this.adapter.get();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null argument is ignored and any earlier reference is kept.
     */
    public void setAdapterWeakRef(SettingListAdapter adapter) {
        if (adapter != null) {
            this.adapter = new WeakReference<SettingListAdapter>(adapter);
        }
    }

    public void setListViewEventListener(SettingListViewEventListener listener) {
        this.listViewEventListener = listener;
    }


    public interface SettingListViewEventListener {
        public void onSelectItem(SettingViewModel viewModel, SettingItemModel itemInfo);

        public void onChangeValue(boolean value, SettingViewModel viewModel, SettingItemModel itemInfo);
    }
}
