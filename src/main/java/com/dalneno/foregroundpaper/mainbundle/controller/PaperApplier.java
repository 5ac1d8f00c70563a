/*
 * Each call creates a PaperConfigManager, changes the stored configs, then reads all of them back
 * and passes the full set to PaperFloatLauncher.startWithConfigs. The overlay therefore always
 * receives every stored config, not only the one that changed. Changing the store comes first so
 * that the read-back includes the change.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Puts configs into the stored compose config and sends the whole set to the overlay.
 */
public class PaperApplier {

    /**
     * The effect types, replaced together when only one effect may show at a time.
     */
    private static final List<Integer> EFFECT_TYPES = Arrays.asList(131073, 131074, 131080, 131088);

    /**
     * Called for each effect config PaperConfigManager loads. A loaded config needs no preparation:
     * its image list is derived from srcRes.
     */
    public static void apply(PaperConfig config) {
    }

    /**
     * Stores the config in its slot (an effect replaces the other effects while the multi-effect
     * setting is off) and updates the overlay with every stored config.
     */
    public static void apply(Context context, PaperConfig config) {
        // A null config changes nothing and does not resend anything to the overlay.
        if (config == null) {
            return;
        }
        PaperConfigManager manager = new PaperConfigManager();
        // The second argument is null when AppPreferences allows superposed effects, and
        // EFFECT_TYPES otherwise.
        manager.applyConfig(config, AppPreferences.isSuperpositionEffect() ? null : EFFECT_TYPES);
        // getAllConfigs runs after applyConfig, so the overlay gets the merged set.
        PaperFloatLauncher.startWithConfigs(context, manager.getAllConfigs());
    }

    /**
     * Removes the configs of these types and updates the overlay; it stops when nothing is left.
     */
    public static void clear(Context context, List<Integer> types) {
        PaperConfigManager manager = new PaperConfigManager();
        // The types are removed before reading back, so the set sent below reflects the removal.
        manager.clearConfigs(types);
        PaperFloatLauncher.startWithConfigs(context, manager.getAllConfigs());
    }
}
