package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.layer;

/**
 * Marks a layer whose view can be dragged when it is shown as its own window.
 */
public interface EffectDisplay {
}
