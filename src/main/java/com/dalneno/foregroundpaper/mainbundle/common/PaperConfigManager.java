/*
 * Holds the compose wallpaper configuration: one slot each for background, global color, cover and
 * clock, plus a list of effect configs. The configuration is read lazily from ConfigStore as JSON
 * under "CurrentComposeConfig", and its effect configs are handed to PaperApplier when loaded.
 * Writes go through applyConfig or clearConfigs. These route each config by the category that
 * PaperTypeMapper.toCategory returns, then save the whole object back as JSON. reset removes the
 * stored copy and stops the float service.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.content.Context;
import android.util.Log;

import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.common.type.PaperTypeMapper;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperApplier;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigHolder;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 配置管理类
 */
public class PaperConfigManager {
    // 当前生效的壁纸配置
    private ComposePaperConfig composeConfig;

    private ConfigHolder configHolder;

    public PaperConfigManager() {
        this.configHolder = new ConfigHolder();
    }

    /**
     * Replaces the in-memory config with whatever is stored. On success each effect config is
     * passed to PaperApplier.apply in list order. composeConfig ends up null when fromJson yields
     * nothing.
     */
    public void loadConfig() {
        String jsonConfig = ConfigStore.getInstance().getString("CurrentComposeConfig");
        composeConfig = ComposePaperConfig.fromJson(jsonConfig);
        if (composeConfig != null) {
            for (PaperConfig config : composeConfig.getEffectConfigList()) {
                PaperApplier.apply(config);
            }
        }
    }

    /**
     * Lazy entry point used by every getter and setter. It tries loadConfig once; if that yields
     * nothing, it creates an empty config that stays in memory only until saveConfig writes it.
     */
    public ComposePaperConfig getComposeConfig() {
        if (composeConfig == null) {
            Log.d("PaperConfigManager", "getBackgroundConfig: " + ConfigStore.getInstance());
            loadConfig();
            if (composeConfig == null) {
                composeConfig = new ComposePaperConfig();
            }
        }
        return composeConfig;
    }

    /**
     * Clears only memory; the stored JSON stays until saveConfig or resetConfig runs.
     */
    public void clearConfig() {
        if (composeConfig != null) {
            composeConfig.setBackgroundConfig(null);
            composeConfig.setGlobalColorConfig(null);
            composeConfig.setGlobalCoverConfig(null);
            composeConfig.setGlobalClockConfig(null);
            composeConfig.getEffectConfigList().clear();
        }
    }

    public PaperConfig getBackgroundConfig() {
        return getComposeConfig().getBackgroundConfig();
    }

    public PaperConfig getGlobalColorConfig() {
        return getComposeConfig().getGlobalColorConfig();
    }

    public PaperConfig getGlobalCoverConfig() {
        return getComposeConfig().getGlobalCoverConfig();
    }

    public PaperConfig getGlobalClockConfig() {
        return getComposeConfig().getGlobalClockConfig();
    }

    private void setBackgroundConfig(PaperConfig config) {
        getComposeConfig().setBackgroundConfig(config);
    }

    private void setGlobalColorConfig(PaperConfig config) {
        getComposeConfig().setGlobalColorConfig(config);
    }

    private void setGlobalCoverConfig(PaperConfig config) {
        getComposeConfig().setGlobalCoverConfig(config);
    }

    private void setGlobalClockConfig(PaperConfig config) {
        getComposeConfig().setGlobalClockConfig(config);
    }

    /**
     * Removes every effect of the new config's type and of each listed type, then appends the new
     * one at the end. Example: the list [type 5, type 7, type 9] with a new type 5 and
     * existTypeCodes [7] becomes [type 9, new type 5].
     */
    private void replaceEffectConfig(PaperConfig newConfig, List<Integer> existTypeCodes) {
        removeEffectConfig(newConfig.getType());
        if (existTypeCodes != null) {
            for (Integer code : existTypeCodes) {
                removeEffectConfig(code);
            }
        }
        addEffectConfig(newConfig);
    }

    private void addEffectConfig(PaperConfig config) {
        getComposeConfig().getEffectConfigList().add(config);
    }

    private void removeEffectConfig(int typeCode) {
        // Uses the iterator's remove so entries can be dropped while walking the list; all matches
        // are removed, not just the first.
        ListIterator<PaperConfig> iterator = getComposeConfig().getEffectConfigList().listIterator();
        while (iterator.hasNext()) {
            PaperConfig currentConfig = iterator.next();
            if (currentConfig.getType() == typeCode) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the first effect of that exact type, skipping null entries, or null if none match.
     */
    public PaperConfig findEffectConfig(int typeCode) {
        List<PaperConfig> list = getComposeConfig().getEffectConfigList();
        for (PaperConfig config : list) {
            if (config != null && config.getType() == typeCode) {
                return config;
            }
        }
        return null;
    }

    private void resetConfig() {
        clearConfig();
        ConfigStore.getInstance().remove("CurrentComposeConfig");
    }

    /**
     * Maps the type's category to its slot; for the effect category it searches by the exact type
     * code. A category not listed here yields null.
     */
    private PaperConfig getConfigByType(int typeCode) {
        PaperConfig config = null;
        switch (PaperTypeMapper.toCategory(typeCode)) {
            case 65536:
                config = getBackgroundConfig();
                break;
            case 262144:
                config = getGlobalColorConfig();
                break;
            case 1048576:
                config = getGlobalClockConfig();
                break;
            case 524288:
                config = getGlobalCoverConfig();
                break;
            case 131072:
                config = findEffectConfig(typeCode);
                break;
        }
        return config;
    }

    /**
     * For a single-slot category the slot is cleared whatever the exact type is; for the effect
     * category only effects of this type are removed. Unknown categories change nothing. Does not
     * save.
     */
    private void clearConfigByType(int typeCode) {
        switch (PaperTypeMapper.toCategory(typeCode)) {
            case 65536:
                setBackgroundConfig(null);
                break;
            case 262144:
                setGlobalColorConfig(null);
                break;
            case 1048576:
                setGlobalClockConfig(null);
                break;
            case 524288:
                setGlobalCoverConfig(null);
                break;
            case 131072:
                removeEffectConfig(typeCode);
                break;
        }
    }

    /**
     * Clears memory and storage first, then stops the float service.
     */
    public void reset(Context context) {
        resetConfig();
        PaperFloatLauncher.stopService(context);
    }

    /**
     * Goes through getComposeConfig, so with nothing loaded it writes an empty config.
     */
    private void saveConfig() {
        ComposePaperConfig composePaperConfig = getComposeConfig();
        ConfigStore.getInstance().putString("CurrentComposeConfig", composePaperConfig.toJson());
    }

    //-----------------------客户端操作的配置数据----------------------------

    // 背景、特效、颜色、盖子、时钟
    public List<PaperConfig> getAllConfigs() {
        // Builds a new list in a fixed order: background, effects in list order, color, cover,
        // clock. Null slots are left out.
        ComposePaperConfig composePaperConfig = getComposeConfig();
        List<PaperConfig> configs = new ArrayList<>();
        PaperConfig background = composePaperConfig.getBackgroundConfig();
        if (background != null) {
            configs.add(background);
        }
        final List<PaperConfig> effectConfig = composePaperConfig.getEffectConfigList();
        if (effectConfig != null && !effectConfig.isEmpty()) {
            configs.addAll(effectConfig);
        }

        PaperConfig color = composePaperConfig.getGlobalColorConfig();
        if (color != null) {
            configs.add(color);
        }

        PaperConfig cover = composePaperConfig.getGlobalCoverConfig();
        if (cover != null) {
            configs.add(cover);
        }

        PaperConfig clock = composePaperConfig.getGlobalClockConfig();
        if (clock != null) {
            configs.add(clock);
        }
        return configs;
    }

    //更新配置并保存到本地
    public void applyConfig(PaperConfig config, List<Integer> existTypeCodes) {
        // A null config is ignored and nothing is saved. A category not handled below changes
        // nothing, but the config object is still saved. Only the effect category uses
        // existTypeCodes.
        if (config != null) {
            switch (PaperTypeMapper.toCategory(config.getType())) {
                case 65536:
                    setBackgroundConfig(config);
                    break;
                case 131072:
                    replaceEffectConfig(config, existTypeCodes);
                    break;
                case 262144:
                    setGlobalColorConfig(config);
                    break;
                case 524288:
                    setGlobalCoverConfig(config);
                    break;
                case 1048576:
                    setGlobalClockConfig(config);
                    break;
            }
            saveConfig();
        }
    }

    /**
     * Returns the config of the first type in list order that has one; an empty list gives null.
     */
    public PaperConfig findFirstConfig(List<Integer> types) {
        PaperConfig config = null;
        for (Integer type : types) {
            config = getConfigByType(type);
            if (config != null) {
                break;
            }
        }
        return config;
    }

    /**
     * Clears each type in turn and saves once at the end, even when the list is empty.
     */
    public void clearConfigs(List<Integer> types) {
        for (Integer type : types) {
            clearConfigByType(type);
        }
        saveConfig();
    }
}
