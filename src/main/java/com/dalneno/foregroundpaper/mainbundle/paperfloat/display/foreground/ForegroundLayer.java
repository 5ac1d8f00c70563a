/*
 * Uses a plain View whose background colour is replaced on every apply, after BaseLayer.apply has
 * run.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.foreground;

import android.content.Context;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;

/**
 * Colour glasses: tints the screen with the config's colour, at most MAX_ALPHA_FOREGROUND opaque.
 */
public class ForegroundLayer extends BaseLayer<View> {

    public ForegroundLayer(Context context) {
        super(context, 262145, 0, MAX_ALPHA_FOREGROUND);
        // A bare View draws only its background, so the tint is its whole content.
        view = new View(context);
    }

    /**
     * Nothing to load: the colour is set on every apply, since a colour change keeps srcTime.
     */
    @Override
    protected void loadContent(PaperConfig config) {
    }

    @Override
    public void apply(PaperConfig config) {
        super.apply(config);
        if (view != null && config != null) {
            // The colour is an ARGB value, so its own alpha also affects how strongly the screen
            // is tinted.
            view.setBackgroundColor(config.getColor());
        }
    }
}
