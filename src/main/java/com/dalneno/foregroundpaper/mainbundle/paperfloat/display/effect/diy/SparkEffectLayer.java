/*
 * Keeps a TextView current through a Runnable that reposts itself on the main looper. apply
 * restyles the view from the config, cancels any pending tick and runs one at once, so only one
 * tick chain exists, and hide cancels it. Subclasses change only the text, by overriding
 * getClockText, which the ticker calls with the current config and accuracy.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.diy;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.layer.EffectDisplay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Floating clock (subtype 1): the current time as HH:mm:ss, or HH:mm:ss.SSS at accuracy 2. It
 * ticks while shown and stops on hide.
 */
public class SparkEffectLayer extends BaseLayer<TextView> implements EffectDisplay {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean milliseconds;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // With no view or config the ticker stops reposting itself.
            if (view != null && config != null) {
                view.setText(getClockText(config, milliseconds));
                // In seconds mode the next tick lands on the next whole second, for example 270 ms
                // after a time ending in 730 ms; in millisecond mode it runs every 16 ms.
                handler.postDelayed(this, milliseconds ? 16 : 1000 - System.currentTimeMillis() % 1000);
            }
        }
    };

    public SparkEffectLayer(Context context) {
        this(context, 1);
    }

    protected SparkEffectLayer(Context context, int subType) {
        super(context, 1048577, subType, MAX_ALPHA_FULL);
        // The floating clock is shown as its own window, which the user can drag.
        loaded = true;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top padding is a twentieth of the screen's long side, for example 100 px on a 2000
        // px screen.
        view.setPadding(0, getScreenHeight() / 20, 0, 0);
        view.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    /**
     * Nothing to load: accuracy, colour and size are read on every apply.
     */
    @Override
    protected void loadContent(PaperConfig config) {
    }

    @Override
    public void apply(PaperConfig config) {
        super.apply(config);
        if (view != null && config != null) {
            milliseconds = config.getClockAccuracy() == 2;
            view.setTextColor(config.getColor());
            // The text size runs from 16 sp at sizePercent 0 to 64 sp at 1.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + 48 * config.getSizePercent());
            handler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    public void hide() {
        handler.removeCallbacks(ticker);
        super.hide();
    }

    protected String getClockText(PaperConfig config, boolean milliseconds) {
        return new SimpleDateFormat(milliseconds ? "HH:mm:ss.SSS" : "HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
