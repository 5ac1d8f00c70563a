/*
 * Configuration screen for the bouncing-particle effect, subtype 131088. It binds the bounce
 * sliders and a six-cell shortcut grid, using itself as the grid callback. Ids 1 to 4 choose an
 * image set: the activity builds a fresh config from storage, sets the chosen set and applies it.
 * Id 5 opens the save dialog and id 6 disables the effect. Every click reports stats event 112000
 * with a label.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;
import android.widget.GridView;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.ItemCallback;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.Arrays;
import java.util.List;

/**
 * 弹跳粒子动态壁纸配置Activity.
 */
public class FPBounceParticleConfigActivity extends FPBaseConfigActivity implements ItemCallback {

    /**
     * This subtype must match the one read in buildConfig().
     */
    public FPBounceParticleConfigActivity() {
        super(131088);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_bounce_particle);

        // initViews has to follow setContentView, because it looks up views in that layout.
        initViews();
        StatsReporter2.report(FPBounceParticleConfigActivity.this, 112001);
    }

    @Override
    public List<Integer> getItemIds() {
        // The same ids are passed back to createItemModel and onItemClicked, so the three methods
        // must agree on their meaning.
        return Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6});
    }

    @Override
    public ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        switch (itemId) {
            case 1:
                model.setImageRes(R.drawable.fp_fruit);
                break;
            case 2:
                model.setImageRes(R.drawable.fp_planet);
                break;
            case 3:
                model.setImageRes(R.drawable.fp_christmas);
                break;
            case 4:
                model.setImageRes(R.drawable.fp_beauty);
                break;
            case 5:
                model.setImageRes(R.drawable.fp_save_gray);
                break;
            case 6:
                model.setImageRes(R.drawable.fp_remove_effect);
                break;
        }
        // Any id not handled above gets a model with no image set.
        return model;
    }

    @Override
    public void onItemClicked(int itemId) {
        switch (itemId) {
            case 1:
            case 2:
            case 3:
            case 4:
                // The label comes from getItemTitle, which maps 1 to 4 to the set names.
                StatsReporter2.report(FPBounceParticleConfigActivity.this, 112000, getItemTitle
                        (itemId));
                applyEffectResource(itemId);
                break;
            case 5:
                StatsReporter2.report(FPBounceParticleConfigActivity.this, 112000, "保存配置");
                getConfigController().showSaveDialog(this);
                break;
            case 6:
                StatsReporter2.report(FPBounceParticleConfigActivity.this, 112000, "关闭效果");
                getConfigController().disableEffect(this);
                break;
        }
    }

    private String getItemTitle(int itemId) {
        // Ids other than 1 to 4 report an empty title.
        String title = "";
        switch (itemId) {
            case 1:
                title = "水果套图";
                break;
            case 2:
                title = "星球套图";
                break;
            case 3:
                title = "圣诞套图";
                break;
            case 4:
                title = "妹子套图";
                break;
        }
        return title;
    }

    /**
     * 初始化界面元素
     */
    public void initViews() {
        PropertyAdjustPannel pannel = (PropertyAdjustPannel) findViewById(R.id.adjust_pannel);
        bindSeekBars(SeekBarModelFactory.bounceSeekBars(), pannel);
        bindEntryGrid((GridView) findViewById(R.id.fp_fast_entry_grid_content), this);
    }

    /**
     * 应用特效
     *
     * @param effectValue 特效资源
     */
    private void applyEffectResource(int effectValue) {
        // buildConfig() resets the resource to set 1, so the chosen index has to be written after
        // it.
        PaperConfig conf = buildConfig();
        conf.setSrcRes(resourceForIndex(effectValue));
        applyConfig(conf);
    }

    @Override
    protected PaperConfig buildConfig() {
        // Every build starts from the stored subtype config and forces set 1. So a rebuild
        // triggered by onConfigChanged, for example after a slider moves, applies set 1 whatever
        // set was clicked.
        PaperConfig conf = getConfig(131088);
        conf.setSrcRes(resourceForIndex(1));
        return conf;
    }

    private int resourceForIndex(int index) {
        // Identity mapping: index 3 yields resource value 3.
        return index;
    }
}
