/*
 * Holds the whole composed wallpaper as layers: a background, a color, a cover and a clock slot,
 * each a PaperConfig or null, plus an ordered effect list. It round-trips through fastjson with
 * fromJson and toJson, using the getters and setters as its properties.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The current wallpaper: four single slots plus the effect list (never null).
 */
public class ComposePaperConfig {
    private PaperConfig backgroundConfig;
    private PaperConfig globalColorConfig;
    private PaperConfig globalCoverConfig;
    private PaperConfig globalClockConfig;
    /**
     * Starts empty, so a new object, or JSON without this key, still gives a list.
     */
    private List<PaperConfig> effectConfigList = new ArrayList<>();

    public ComposePaperConfig() {
    }

    /** Null for null, empty or unparsable text. */
    public static ComposePaperConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, ComposePaperConfig.class);
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so callers need only check for null.
            e.printStackTrace();
            return null;
        }
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public PaperConfig getBackgroundConfig() { return backgroundConfig; }
    public void setBackgroundConfig(PaperConfig config) { backgroundConfig = config; }
    public PaperConfig getGlobalColorConfig() { return globalColorConfig; }
    public void setGlobalColorConfig(PaperConfig config) { globalColorConfig = config; }
    public PaperConfig getGlobalCoverConfig() { return globalCoverConfig; }
    public void setGlobalCoverConfig(PaperConfig config) { globalCoverConfig = config; }
    public PaperConfig getGlobalClockConfig() { return globalClockConfig; }
    public void setGlobalClockConfig(PaperConfig config) { globalClockConfig = config; }
    public List<PaperConfig> getEffectConfigList() { return effectConfigList; }

    public void setEffectConfigList(List<PaperConfig> list) {
        // The list is copied, so later changes to the caller's list do not reach this config; null
        // becomes an empty list.
        effectConfigList = list != null ? new ArrayList<>(list) : new ArrayList<PaperConfig>();
    }
}
