/*
 * One instance serves one effect type and keeps currentConfig, the object the screen edits and
 * applies. load looks for a config in this order: the applied config of exactly this type, then
 * the copy stored under EffectConfig_ plus the type, then a new default. Returning to a screen
 * therefore shows what is on screen or what was last used. applyEffect updates the overlay through
 * PaperApplier and then stores the copy, while disableEffect only clears the overlay slot.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dalneno.foregroundpaper.mainbundle.AppBootstrap;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperApplier;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import java.util.Collections;

/**
 * Loads, applies, stores and turns off the config of one effect type. The current config is one
 * object: loadConfig(own type) returns it, the seek bars edit it and it is what gets applied.
 */
public class ConfigController {

    /**
     * The key for a type is this prefix plus the decimal type, for example EffectConfig_131073.
     */
    private static final String KEY_PREFIX = "EffectConfig_";

    private final int type;
    private PaperConfig currentConfig;
    private Listener listener;

    public ConfigController(int type) {
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reloads the current config (applied, else stored, else new) and reports it.
     */
    public void refresh() {
        // Edits that were never applied are dropped, because the config is reloaded from the
        // overlay or the store.
        currentConfig = load(type);
        if (listener != null) {
            listener.onConfigUpdated(currentConfig);
        }
    }

    public PaperConfig getCurrentConfig() {
        // Loaded on first use and then kept, so edits stay on the same object until refresh or
        // applyEffect.
        if (currentConfig == null) {
            currentConfig = load(type);
        }
        return currentConfig;
    }

    /**
     * Changes made on a config screen always take effect; turning the effect off lasts until the
     * next change.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * True when a config of this config's type is applied to the overlay.
     */
    public boolean isEnabled(PaperConfig config) {
        // Only the exact type counts; another variant in the same category slot gives false.
        return config != null && findApplied(config.getType()) != null;
    }

    /**
     * Stores the config for this type without applying it.
     */
    public void saveConfig(Context context, PaperConfig config) {
        if (config != null) {
            // The copy is filed under this controller's type, not config.getType().
            ConfigStore.getInstance().put(KEY_PREFIX + type, config);
        }
    }

    public void applyEffect(Context context, PaperConfig config) {
        if (config == null) {
            return;
        }
        // The given object becomes current, so later seek bar edits change the config that was
        // applied.
        currentConfig = config;
        PaperApplier.apply(context, config);
        // Stored after applying, so the stored copy matches what was sent to the overlay.
        saveConfig(context, config);
    }

    /**
     * Never null: the own type gives the current config, another type its applied, stored or new one.
     */
    public PaperConfig loadConfig(int type) {
        // Other types are loaded fresh on each call and are not cached.
        return type == this.type ? getCurrentConfig() : load(type);
    }

    public void showSaveDialog(Activity activity) {
        showSaveDialog(activity, getCurrentConfig());
    }

    /**
     * Removes this type from the overlay; its stored config stays.
     */
    public void disableEffect(Context context) {
        // Only the overlay changes; currentConfig and the stored copy remain, so the next apply
        // brings back the last values.
        PaperApplier.clear(context, Collections.singletonList(type));
        Toast.makeText(context, "效果已关闭", Toast.LENGTH_SHORT).show();
    }

    /**
     * The applied config of exactly this type (a slot may hold another type of its category).
     */
    private static PaperConfig findApplied(int type) {
        PaperConfig config = new PaperConfigManager().findFirstConfig(Collections.singletonList(type));
        // The type is rechecked, so a config of type 1048578 returned for 1048577 gives null.
        return config != null && config.getType() == type ? config : null;
    }

    private static PaperConfig load(int type) {
        PaperConfig config = findApplied(type);
        if (config == null) {
            // The stored copy is the last one applied from this screen; the overlay may have
            // changed since then elsewhere.
            config = ConfigStore.getInstance().get(KEY_PREFIX + type, PaperConfig.class);
        }
        if (config == null) {
            // A new config gets only its type; every other field keeps PaperConfig's defaults.
            config = new PaperConfig();
            config.setType(type);
            // A clock starts as the normal clock showing seconds.
            if (type == 1048577) {
                config.setSubType(1);
                config.setClockAccuracy(1);
            }
        }
        return config;
    }

    /**
     * Asks before adding the config to the saved configs list.
     */
    public static void showSaveDialog(final Activity activity, final PaperConfig config) {
        if (activity == null) {
            return;
        }
        if (config == null) {
            Toast.makeText(activity, "没有可保存的配置", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("保存配置")
                .setMessage("将当前配置保存到已保存的配置中？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A new ConfigHolder reads the stored list and appends to it, so lists
                        // already open do not show the addition until they reload.
                        new ConfigHolder().add(config);
                        Toast.makeText(activity, "配置已保存", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        AppBootstrap.styleDialog(dialog);
    }

    public interface Listener {
        void onConfigUpdated(PaperConfig config);
    }
}
