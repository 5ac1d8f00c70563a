/*
 * Applies background configs and reports each one to a single OnApplyListener, which is how the
 * wallpaper panel learns what is shown. Every read uses a new PaperConfigManager, so results
 * reflect the store at call time. resume replays the stored background and isEmpty checks whether
 * one exists.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.apply;

import android.app.Activity;
import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperApplier;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigController;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * Applies wallpaper (background) configs and reports each applied one to its listener.
 */
public class ConfigApplyController {

    private OnApplyListener listener;

    public void setOnApplyListener(OnApplyListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the stored background again, so the panel shows what other screens applied.
     */
    public void resume() {
        PaperConfig background = new PaperConfigManager().getBackgroundConfig();
        if (background != null) {
            notifyApplied(background);
        }
    }

    /**
     * True while no background is applied.
     */
    public boolean isEmpty() {
        // The store is read on every call; nothing is cached.
        return new PaperConfigManager().getBackgroundConfig() == null;
    }

    public void apply(Context context, PaperConfig config) {
        // The store and overlay are updated before the report, so a listener reading the store
        // sees the new config.
        PaperApplier.apply(context, config);
        notifyApplied(config);
    }

    public void saveConfig(Activity activity) {
        // The dialog gets the stored background, not panel edits that were never applied. With no
        // background stored, it shows a message instead of a dialog.
        ConfigController.showSaveDialog(activity, new PaperConfigManager().getBackgroundConfig());
    }

    private void notifyApplied(PaperConfig config) {
        if (listener != null) {
            listener.onConfigApplied(config);
        }
    }

    public interface OnApplyListener {
        void onConfigApplied(PaperConfig config);
    }
}
