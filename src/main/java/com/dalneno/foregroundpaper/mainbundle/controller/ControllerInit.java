/*
 * Restores the overlay after a process start: it sends the stored hidden-app set to
 * PaperFloatLauncher, then starts the overlay with every stored config. Each step is skipped when
 * its data is empty.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Restores the overlay state after a process start: the apps it is hidden in and the stored configs.
 */
public class ControllerInit {

    public static void initialize(Context appContext) {
        Set<String> hiddenApps = AppSelectController.loadSelection();
        // An empty selection is not sent, so the launcher's filter is left untouched.
        if (!hiddenApps.isEmpty()) {
            PaperFloatLauncher.setBlackList(appContext, new ArrayList<>(hiddenApps));
        }
        List<PaperConfig> configs = new PaperConfigManager().getAllConfigs();
        // The overlay is started only when at least one config is stored.
        if (!configs.isEmpty()) {
            PaperFloatLauncher.startWithConfigs(appContext, configs);
        }
    }
}
