/*
 * Describes one wallpaper layer as a bean whose getters and setters fastjson turns into text and
 * back. Fields start at defaults: white color, 0.5 for size, speed, count and emission rate, full
 * opacity, and full width and height at top and left 0. Setting a source through setSrcRes, or
 * through setSrcPath with touch true, advances srcTime; the plain setters do not. The two getters
 * marked serialize = false return derived values and are left out of the JSON.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.type.PaperTypeMapper;

import java.util.List;

/**
 * One layer's settings, sent to PaperFloatService as fastjson text. Percent fields are 0..1.
 * srcTime changes whenever the source changes, so the layer reloads its content.
 */
public class PaperConfig {
    private int type;
    private int subType;
    /**
     * Stamped in milliseconds at construction; a parsed config replaces it through setSrcTime when
     * the JSON holds the key.
     */
    private long srcTime = System.currentTimeMillis();
    private String srcPath;
    private int srcRes;
    private List<Integer> colors;
    /**
     * As an ARGB int this is opaque white.
     */
    private int color = 0xffffffff;
    private String text;
    private float sizePercent = 0.5f;
    private float speedPercent = 0.5f;
    private float countPercent = 0.5f;
    private float emissionRatePercent = 0.5f;
    private float alphaPercent = 1f;
    private float topPercent;
    private float leftPercent;
    private float widthPercent = 1f;
    private float heightPercent = 1f;
    private boolean wrapContent;
    private long cvResId;
    private long cvResType;
    private int clockAccuracy = 1;
    private long clockTargetTime;

    public PaperConfig() {
    }

    private void touchSrc() {
        // Follows the clock but never returns a value at or below the current srcTime. Example:
        // srcTime 5000 and two calls in clock millisecond 5000 give max(5000, 5001) = 5001 and
        // then 5002, so each touch counts as a change even when the clock has not moved or has
        // gone back.
        srcTime = Math.max(System.currentTimeMillis(), srcTime + 1);
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public long getSrcTime() { return srcTime; }
    /**
     * Stores the value as given, with no touch, so copying a stamp does not count as a source
     * change.
     */
    public void setSrcTime(long srcTime) { this.srcTime = srcTime; }
    public String getSrcPath() { return srcPath; }
    /**
     * Changes the path without touching srcTime; use the two-argument form when the layer must
     * reload.
     */
    public void setSrcPath(String srcPath) { this.srcPath = srcPath; }

    /** With touch true the layer reloads the source even when the path is unchanged. */
    public void setSrcPath(String srcPath, boolean touch) {
        this.srcPath = srcPath;
        if (touch) touchSrc();
    }

    public int getSrcRes() { return srcRes; }

    /** Image set index 1..4. Written before srcTime in the sorted JSON, so parsing keeps srcTime. */
    public void setSrcRes(int srcRes) {
        this.srcRes = srcRes;
        touchSrc();
    }

    @JSONField(serialize = false)
    public int[] getSrcResList() {
        // Maps the set index to its drawable list, one drawable per set; 0 or any index outside
        // 1..4 gives null, so callers must check.
        switch (srcRes) {
            case 1: return new int[]{R.drawable.fp_fruit};
            case 2: return new int[]{R.drawable.fp_planet};
            case 3: return new int[]{R.drawable.fp_christmas};
            case 4: return new int[]{R.drawable.fp_beauty};
        }
        return null;
    }

    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public float getSizePercent() { return sizePercent; }
    public void setSizePercent(float sizePercent) { this.sizePercent = sizePercent; }
    public float getSpeedPercent() { return speedPercent; }
    public void setSpeedPercent(float speedPercent) { this.speedPercent = speedPercent; }
    public float getCountPercent() { return countPercent; }
    public void setCountPercent(float countPercent) { this.countPercent = countPercent; }
    public float getEmissionRatePercent() { return emissionRatePercent; }
    public void setEmissionRatePercent(float emissionRatePercent) { this.emissionRatePercent = emissionRatePercent; }
    public float getAlphaPercent() { return alphaPercent; }
    public void setAlphaPercent(float alphaPercent) { this.alphaPercent = alphaPercent; }
    public float getTopPercent() { return topPercent; }
    public void setTopPercent(float topPercent) { this.topPercent = topPercent; }
    public float getLeftPercent() { return leftPercent; }
    public void setLeftPercent(float leftPercent) { this.leftPercent = leftPercent; }
    public float getWidthPercent() { return widthPercent; }
    public void setWidthPercent(float widthPercent) { this.widthPercent = widthPercent; }
    public float getHeightPercent() { return heightPercent; }
    public void setHeightPercent(float heightPercent) { this.heightPercent = heightPercent; }
    public boolean isWrapContent() { return wrapContent; }
    public void setWrapContent(boolean wrapContent) { this.wrapContent = wrapContent; }

    @JSONField(serialize = false)
    public boolean isBackgroundLayer() {
        // The layer counts as background when PaperTypeMapper puts its type in category 65536.
        return PaperTypeMapper.toCategory(type) == 65536;
    }

    public long getCvResId() { return cvResId; }
    public void setCvResId(long cvResId) { this.cvResId = cvResId; }
    public long getCvResType() { return cvResType; }
    public void setCvResType(long cvResType) { this.cvResType = cvResType; }
    public int getClockAccuracy() { return clockAccuracy; }
    public void setClockAccuracy(int clockAccuracy) { this.clockAccuracy = clockAccuracy; }
    public long getClockTargetTime() { return clockTargetTime; }
    public void setClockTargetTime(long clockTargetTime) { this.clockTargetTime = clockTargetTime; }
}
