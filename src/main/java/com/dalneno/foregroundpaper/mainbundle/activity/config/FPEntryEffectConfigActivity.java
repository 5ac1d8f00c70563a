/*
 * Base for effect screens that pair a seek-bar panel with the entry grid. A subclass fixes its
 * config type, stats id, entry image and label in the constructor, then calls bindScreen from
 * onCreate after super.onCreate. Grid clicks report statsId with a label and then go through
 * getConfigController. Subclasses can replace item 1's action by overriding onEntryClicked, and
 * buildConfig reads the stored config for the type.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.widget.GridView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.ItemCallback;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

import java.util.Arrays;
import java.util.List;

/**
 * An effect screen whose entry grid holds three items: 1 turns the effect on, 2 saves the config
 * and 3 turns the effect off. The stats id of the screen's open event is statsId + 1.
 */
public abstract class FPEntryEffectConfigActivity extends FPBaseConfigActivity implements ItemCallback {

    /**
     * Kept here as well as passed to super, so buildConfig can look up the config by type.
     */
    private final int type;
    private final int statsId;
    private final int entryImage;
    private final String entryLabel;

    protected FPEntryEffectConfigActivity(int type, int statsId, int entryImage, String entryLabel) {
        super(type);
        this.type = type;
        this.statsId = statsId;
        this.entryImage = entryImage;
        this.entryLabel = entryLabel;
    }

    /**
     * setContentView must come first, or the findViewById calls return null. The grid gets this
     * activity as its ItemCallback, so getItemIds, createItemModel and onItemClicked below drive
     * it.
     */
    protected void bindScreen(int layoutRes, List<PaperConfigSeekBarModel> seekBars) {
        setContentView(layoutRes);
        bindSeekBars(seekBars, (PropertyAdjustPannel) findViewById(R.id.adjust_pannel));
        bindEntryGrid((GridView) findViewById(R.id.fp_fast_entry_grid_content), this);
        StatsReporter2.report(this, statsId + 1);
    }

    @Override
    public List<Integer> getItemIds() {
        // These ids must match the cases in createItemModel and onItemClicked; a new id needs a
        // case in both.
        return Arrays.asList(new Integer[]{1, 2, 3});
    }

    @Override
    public ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        // Only the image is set; item 1 uses the subclass's image, and any id other than 1 or 2
        // gets the remove drawable.
        model.setImageRes(itemId == 1 ? entryImage
                : itemId == 2 ? R.drawable.fp_save_gray : R.drawable.fp_remove_effect);
        return model;
    }

    @Override
    public void onItemClicked(int itemId) {
        // Ids outside 1 to 3 do nothing and report nothing.
        switch (itemId) {
            case 1:
                StatsReporter2.report(this, statsId, entryLabel);
                onEntryClicked();
                break;
            case 2:
                StatsReporter2.report(this, statsId, "保存配置");
                // Uses the one-argument showSaveDialog, unlike FPTextConfigActivity, which passes
                // its built config.
                getConfigController().showSaveDialog(this);
                break;
            case 3:
                StatsReporter2.report(this, statsId, "关闭效果");
                getConfigController().disableEffect(this);
                break;
        }
    }

    /** Turns the effect on with the screen's config. */
    protected void onEntryClicked() {
        getConfigController().applyEffect(this, buildConfig());
    }

    @Override
    protected PaperConfig buildConfig() {
        // Returns the stored config unchanged; subclasses override it to add screen state.
        return getConfig(type);
    }
}
