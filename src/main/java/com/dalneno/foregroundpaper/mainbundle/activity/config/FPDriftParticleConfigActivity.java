/*
 * Configuration screen for the drifting-particle effect, subtype 131074. It binds the drift
 * sliders and a six-cell shortcut grid with ids 0 to 5. Ids 0 to 3 choose a particle image:
 * FileUtil resolves the file under "Particle/", and the image path is written onto the stored
 * config, which is then applied. Id 4 opens the save dialog and id 5 disables the effect. Every
 * click reports stats event 111000 with a label.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.file.FileUtil;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.ItemCallback;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.Arrays;
import java.util.List;

/**
 * 飘粒子动态壁纸配置Activity.
 */
public class FPDriftParticleConfigActivity extends FPBaseConfigActivity implements ItemCallback {

    public FPDriftParticleConfigActivity() {
        super(131074);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_activity_config_drift_particle);
        bindViews();
        StatsReporter2.report(FPDriftParticleConfigActivity.this, 111001);
    }

    /**
     * 绑定界面元素
     */
    public void bindViews() {
        PropertyAdjustPannel pannel = (PropertyAdjustPannel) findViewById(R.id.adjust_pannel);
        bindSeekBars(SeekBarModelFactory.driftSeekBars(), pannel);

        bindEntryGrid((GridView) findViewById(R.id.fp_fast_entry_grid_content), this);
    }

    /**
     * 获取粒子名字
     *
     * @param subType 粒子index
     * @return 粒子名字
     */
    private String getParticleName(int subType) {
        // Indexes 0 to 3 match grid ids 0 to 3.
        List<String> particleNames = Arrays.asList("pic_sakula.png", "pic_snow.png", "pic_strawberry.png",
                "pic_cloud.png");
        // Any index outside 0 to 3 falls back to the second name. For example, -1 from buildConfig
        // gives "pic_snow.png".
        return subType >= 0 && subType < particleNames.size() ? particleNames.get(subType + 0) : particleNames.get(1);
    }

    @Override
    public List<Integer> getItemIds() {
        // These ids are shared with createItemModel and onItemClicked; 0 to 3 also index the
        // particle file names.
        return Arrays.asList(new Integer[]{0, 1, 2, 3, 4, 5});
    }

    @Override
    public ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        switch (itemId) {
            case 0:
                model.setImageRes(R.drawable.fp_cherryblossom);
                break;
            case 1:
                model.setImageRes(R.drawable.fp_snowflake);
                break;
            case 2:
                model.setImageRes(R.drawable.fp_strawberry);
                break;
            case 3:
                model.setImageRes(R.drawable.fp_cloud);
                break;
            case 4:
                model.setImageRes(R.drawable.fp_save_gray);
                break;
            case 5:
                model.setImageRes(R.drawable.fp_remove_effect);
                break;
        }

        // Any id not handled above gets a model with no image set.
        return model;
    }

    @Override
    public void onItemClicked(int itemId) {
        switch (itemId) {
            case 0:
            case 1:
            case 2:
            case 3:
                StatsReporter2.report(FPDriftParticleConfigActivity.this, 111000, getStyleName
                        (itemId));
                applyParticleStyle(itemId);
                break;
            case 4:
                StatsReporter2.report(FPDriftParticleConfigActivity.this, 111000, "保存配置");
                getConfigController().showSaveDialog(this);
                break;
            case 5:
                StatsReporter2.report(FPDriftParticleConfigActivity.this, 111000, "关闭效果");
                getConfigController().disableEffect(this);
                break;
        }
    }

    private String getStyleName(int itemId) {
        // Ids other than 0 to 3 report an empty style name.
        String styleName = "";
        switch (itemId) {
            case 0:
                styleName = "樱花样式";
                break;
            case 1:
                styleName = "雪花样式";
                break;
            case 2:
                styleName = "草莓样式";
                break;
            case 3:
                styleName = "祥云样式";
                break;
        }
        return styleName;
    }

    /**
     * 应用粒子效果
     *
     * @param index 粒子index
     */
    public void applyParticleStyle(int index) {
        PaperConfig conf = buildParticleConfig(index);
        applyConfig(conf);
    }

    /**
     * 构建粒子效果
     *
     * @param index 粒子index
     */
    private PaperConfig buildParticleConfig(int index) {
        // For example, index 3 looks up "Particle/pic_cloud.png".
        String validPath = FileUtil.getFilePath(this, "Particle/" + getParticleName(index));

        PaperConfig conf = null;
        // If the path is empty, no config is built and null is returned.
        if (!TextUtils.isEmpty(validPath)) {
            conf = getConfig(131074);
            conf.setSrcPath(validPath, true);
            // Index 3, the cloud image, selects subtype 2; every other index selects subtype 1.
            conf.setSubType(index == 3 ? 2 : 1);
        }
        return conf;
    }

    @Override
    protected PaperConfig buildConfig() {
        // Passing -1 resolves to the snow image with subtype 1, so a rebuild from onConfigChanged
        // applies the snow style.
        return buildParticleConfig(-1);
    }
}
