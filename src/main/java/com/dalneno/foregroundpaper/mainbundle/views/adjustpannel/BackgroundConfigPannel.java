/*
 * A panel of five seek bars that edit a PaperConfig's alpha, top, left, width and height as
 * fractions. The constructor inflates the layout into the panel and hooks every bar to the base
 * class listener. setConfig in the base class pushes config values onto the bars through
 * loadFromConfig. Any later bar change writes all five values back through applyToConfig and
 * notifies the listener.
 */
package com.dalneno.foregroundpaper.mainbundle.views.adjustpannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.SeekConfigItemView;

public class BackgroundConfigPannel extends BaseAdjustPannel {

    SeekBar alphaSeekBar;
    SeekBar topSeekBar;
    SeekBar leftSeekBar;
    SeekBar widthSeekBar;
    SeekBar heightSeekBar;

    public BackgroundConfigPannel(Context context) {
        this(context, null);
    }

    public BackgroundConfigPannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundConfigPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must run before bindSeekBars, since the bars are looked up among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.fp_fragment_image_config, this, true);
        bindSeekBars();
    }

    /**
     * Each SeekConfigItemView in the layout supplies its inner bar, which is kept in a field for
     * the getters and setters and bound so its changes reach onSeekBarChanged.
     */
    private void bindSeekBars() {
        alphaSeekBar = ((SeekConfigItemView) findViewById(R.id.fp_seek_alpha)).getSeekBar();
        bindSeekBar(alphaSeekBar);
        topSeekBar = ((SeekConfigItemView) findViewById(R.id.fp_seek_top)).getSeekBar();
        bindSeekBar(topSeekBar);
        leftSeekBar = ((SeekConfigItemView) findViewById(R.id.fp_seek_left)).getSeekBar();
        bindSeekBar(leftSeekBar);
        widthSeekBar = ((SeekConfigItemView) findViewById(R.id.fp_seek_width)).getSeekBar();
        bindSeekBar(widthSeekBar);
        heightSeekBar = ((SeekConfigItemView) findViewById(R.id.fp_seek_height)).getSeekBar();
        bindSeekBar(heightSeekBar);
    }

    /**
     * Copies all five bars into the config, not only the one that moved; returns false without a
     * config, so the base class skips the notification.
     */
    @Override
    protected boolean applyToConfig() {
        boolean result = false;
        PaperConfig config = getConfig();
        if (config != null) {
            config.setAlphaPercent(getAlphaPercent());
            config.setTopPercent(getTopPercent());
            config.setLeftPercent(getLeftPercent());
            config.setWidthPercent(getWidthPercent());
            config.setHeightPercent(getHeightPercent());
            result = true;
        }
        return result;
    }

    /**
     * Each setter moves a bar and fires its listener, which the base class ignores while loading;
     * a config alpha of 0.5 becomes progress 50.
     */
    @Override
    protected void loadFromConfig() {
        PaperConfig config = getConfig();
        if (config != null) {
            setAlphaPercent(config.getAlphaPercent());
            setTopPercent(config.getTopPercent());
            setLeftPercent(config.getLeftPercent());
            setWidthPercent(config.getWidthPercent());
            setHeightPercent(config.getHeightPercent());
        }
    }

    public float getAlphaPercent() {
        return getPercent(alphaSeekBar);
    }

    public void setAlphaPercent(float value) {
        setPercent(alphaSeekBar, value);
    }

    public float getTopPercent() {
        return getPercent(topSeekBar);
    }

    public void setTopPercent(float value) {
        setPercent(topSeekBar, value);
    }

    public float getLeftPercent() {
        return getPercent(leftSeekBar);
    }

    public void setLeftPercent(float value) {
        setPercent(leftSeekBar, value);
    }

    public float getWidthPercent() {
        return getPercent(widthSeekBar);
    }

    public void setWidthPercent(float value) {
        setPercent(widthSeekBar, value);
    }

    public float getHeightPercent() {
        return getPercent(heightSeekBar);
    }

    public void setHeightPercent(float value) {
        setPercent(heightSeekBar, value);
    }
}
