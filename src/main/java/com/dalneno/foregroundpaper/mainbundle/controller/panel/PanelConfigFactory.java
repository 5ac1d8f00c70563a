/*
 * Returns the seek bars for the background layer's opacity and placement, in the order alpha, top,
 * left, width, height, by passing these property codes to SeekBarModelFactory.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.panel;

import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel;

import java.util.List;

import static com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel.*;

/**
 * The wallpaper panel's seek bars: the layout of the background layer.
 */
public class PanelConfigFactory {

    public static List<PaperConfigSeekBarModel> create() {
        return SeekBarModelFactory.build(ALPHA, TOP, LEFT, WIDTH, HEIGHT);
    }
}
