/*
 * Reuses the clock layer's ticking and swaps only the text, which shows the milliseconds left as
 * hours, minutes and seconds.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.diy;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import java.util.Locale;

/**
 * Countdown (subtype 2): the time left until getClockTargetTime(), never below zero, in the
 * clock's formats.
 */
public class BubbleEffectLayer extends SparkEffectLayer {

    public BubbleEffectLayer(Context context) {
        super(context, 2);
    }

    @Override
    protected String getClockText(PaperConfig config, boolean milliseconds) {
        long left = Math.max(0, config.getClockTargetTime() - System.currentTimeMillis());
        // Hours do not wrap at 24. For example, 3,725,042 ms left gives 01:02:05, or 01:02:05.042
        // with milliseconds; Locale.US keeps the digits ASCII.
        String text = String.format(Locale.US, "%02d:%02d:%02d", left / 3600000, left / 60000 % 60, left / 1000 % 60);
        return milliseconds ? text + String.format(Locale.US, ".%03d", left % 1000) : text;
    }
}
