/*
 * Base for panels whose seek bars edit a shared PaperConfig. Subclasses bind their bars here; each
 * progress change calls applyToConfig and, when that succeeds, tells the listener. setConfig
 * raises the loading flag around loadFromConfig, so the subclass can set bars from the config
 * without writing back or notifying.
 */
package com.dalneno.foregroundpaper.mainbundle.views.adjustpannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

public abstract class BaseAdjustPannel extends FrameLayout {

    public interface OnConfigChangeListener {
        void onConfigChanged(View pannel, PaperConfig config);
    }

    private OnConfigChangeListener configChangeListener;
    public OnConfigChangeListener getOnConfigChangeListener() {
        return configChangeListener;
    }
    public void setOnConfigChangeListener(OnConfigChangeListener configChangeListener) {
        this.configChangeListener = configChangeListener;
    }

    private PaperConfig config;
    private boolean loading;

    public BaseAdjustPannel(Context context) {
        this(context, null);
    }

    public BaseAdjustPannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdjustPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperConfig getConfig() {
        return config;
    }

    public void setConfig(PaperConfig config) {
        this.config = config;
        // Bars moved while loading would write their old values into the new config.
        loading = true;
        loadFromConfig();
        loading = false;
    }

    private void notifyConfigChanged() {
        if (configChangeListener != null) {
            configChangeListener.onConfigChanged(this, config);
        }
    }

    /**
     * Maps progress to a fraction, e.g. 37 gives 0.37; a missing bar reads as 0.
     */
    protected float getPercent(SeekBar seekBar) {
        return seekBar == null ? 0 : seekBar.getProgress() / 100f;
    }

    /**
     * Scales and truncates, so 0.999 becomes progress 99; a missing bar is skipped.
     */
    protected void setPercent(SeekBar seekBar, float percent) {
        if (seekBar != null) {
            seekBar.setProgress((int) (percent * 100));
        }
    }

    /**
     * The bar must not be null here, unlike in getPercent and setPercent.
     */
    protected void bindSeekBar(SeekBar seekBar) {
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * One listener is shared by every bound bar, so the subclass is not told which bar moved.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so changes made by code, other than loading a config, also
            // write to the config and notify.
            onSeekBarChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Skipped while loading, and the listener is told only when applyToConfig reports that a
     * config took the values.
     */
    private void onSeekBarChanged() {
        if (!loading && applyToConfig()) {
            notifyConfigChanged();
        }
    }

    protected abstract boolean applyToConfig();

    protected abstract void loadFromConfig();
}
