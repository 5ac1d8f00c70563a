/*
 * Keeps the saved configs in memory and in ConfigStore under a single array key. getItems loads
 * the list once and returns the same list afterwards. add and remove edit that list, write the
 * whole array back and notify the listener. Instances share no state, so one holder sees another's
 * changes only after reload. showActions lets the user apply a saved config through PaperApplier
 * or delete it.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperApplier;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved configs, stored under "SavedConfigs". Loaded on first use, not on construction.
 */
public class ConfigHolder {

    private static final String KEY_SAVED_CONFIGS = "SavedConfigs";

    /**
     * Null until first read; reload sets it back to null to force a new read.
     */
    private List<PaperConfig> items;
    private SavedConfigListener listener;

    public void setListener(SavedConfigListener listener) {
        this.listener = listener;
    }

    public List<PaperConfig> getItems() {
        if (items == null) {
            PaperConfig[] saved = ConfigStore.getInstance().getArray(KEY_SAVED_CONFIGS, PaperConfig.class);
            // A missing key gives an empty list. The array is copied into an ArrayList because the
            // list from Arrays.asList cannot grow or shrink.
            items = saved == null ? new ArrayList<PaperConfig>() : new ArrayList<>(Arrays.asList(saved));
        }
        return items;
    }

    public void reload() {
        items = null;
        getItems();
        notifyChanged();
    }

    public void add(PaperConfig config) {
        // getItems runs first, so an add on a new holder appends to the stored list instead of
        // replacing it.
        getItems().add(config);
        save();
    }

    public void apply(PaperConfig config) {
        if (config != null) {
            // The list is not changed; the apply and the toast use AppContext rather than the
            // activity.
            PaperApplier.apply(AppContext.getContext(), config);
            Toast.makeText(AppContext.getContext(), "配置已应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A dialog to apply or delete the config.
     */
    public void showActions(Activity activity, final PaperConfig config) {
        if (activity == null || config == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"应用", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Item 0 applies the config; any other index, here only 1, deletes it.
                        if (which == 0) {
                            apply(config);
                        } else {
                            remove(config);
                        }
                    }
                })
                .show();
    }

    /**
     * The list may hold an equal copy rather than the shown object (a reload parses new objects).
     */
    private void remove(PaperConfig config) {
        List<PaperConfig> list = getItems();
        // Configs are compared by their serialized JSON, so two configs with the same field values
        // match.
        String json = JSON.toJSONString(config);
        for (int i = 0; i < list.size(); i++) {
            // Only the first match is removed; of a config saved twice, one copy remains.
            if (list.get(i) == config || JSON.toJSONString(list.get(i)).equals(json)) {
                list.remove(i);
                break;
            }
        }
        // The list is saved and the listener notified even when nothing matched.
        save();
    }

    private void save() {
        List<PaperConfig> list = getItems();
        // The whole list is written every time, replacing the stored array.
        ConfigStore.getInstance().putArray(KEY_SAVED_CONFIGS, list.toArray(new PaperConfig[list.size()]));
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onConfigsChanged();
        }
    }

    public interface SavedConfigListener {
        void onConfigsChanged();
    }
}
