/*
 * Wraps the library's BitmapConfetto so particle layers can pass in a ready bitmap, such as a
 * heart drawn by FansEffectLayer.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle;

import android.graphics.Bitmap;

import com.github.jinatonic.confetti.confetto.BitmapConfetto;

/**
 * A particle drawing one bitmap.
 */
public class BitmapConfettiSource extends BitmapConfetto {

    public BitmapConfettiSource(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * The bitmap is always drawn at its own size, so its aspect ratio is kept either way.
     */
    public void setKeepAspectRatio(boolean keepAspectRatio) {
    }
}
