/*
 * Keeps one TextView and rewrites its text, colour and size after BaseLayer.apply each time a
 * config is applied.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;

/**
 * Shows the config's text in its colour, sized by sizePercent.
 */
public class TextEffectLayer extends BaseLayer<TextView> {

    public TextEffectLayer(Context context) {
        super(context, 131080, 0, MAX_ALPHA_FULL);
        view = new TextView(context);
    }

    /**
     * Nothing to load: text, colour and size are set on every apply, since they keep srcTime.
     */
    @Override
    protected void loadContent(PaperConfig config) {
    }

    @Override
    public void apply(PaperConfig config) {
        super.apply(config);
        // A null config skips the update.
        if (view != null && config != null) {
            view.setText(config.getText());
            view.setTextColor(config.getColor());
            // The size grows linearly from 12 sp at sizePercent 0 to 72 sp at 1, so 0.5 gives 42
            // sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 60 * config.getSizePercent());
        }
    }
}
