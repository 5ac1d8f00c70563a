package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;
import android.widget.GridView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.ItemCallback;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

import java.util.Arrays;
import java.util.List;

/**
 * 屏幕小圆角配置Activity (black rounded screen corners, radius from the size bar).
 */
public class FPRoundCornerConfigActivity extends FPBaseConfigActivity implements ItemCallback {

    public FPRoundCornerConfigActivity() {
        super(524289);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_round_corner);
        bindSeekBars(SeekBarModelFactory.roundCornerSeekBars(), (PropertyAdjustPannel) findViewById(R.id.adjust_pannel));
        bindEntryGrid((GridView) findViewById(R.id.fp_fast_entry_grid_content), this);
        StatsReporter2.report(FPRoundCornerConfigActivity.this, 115001);
    }

    @Override
    public List<Integer> getItemIds() {
        // 1 turns the corners on, 2 saves the config and 3 turns the effect off.
        return Arrays.asList(new Integer[]{1, 2, 3});
    }

    @Override
    public ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        model.setImageRes(itemId == 1 ? R.drawable.fp_round_corner
                : itemId == 2 ? R.drawable.fp_save_gray : R.drawable.fp_remove_effect);
        return model;
    }

    @Override
    public void onItemClicked(int itemId) {
        switch (itemId) {
            case 1:
                StatsReporter2.report(FPRoundCornerConfigActivity.this, 115000, "屏幕小圆角");
                setupToolbar().applyEffect(this, bindToolbar());
                break;
            case 2:
                StatsReporter2.report(FPRoundCornerConfigActivity.this, 115000, "保存配置");
                setupToolbar().showSaveDialog(this);
                break;
            case 3:
                StatsReporter2.report(FPRoundCornerConfigActivity.this, 115000, "关闭效果");
                setupToolbar().disableEffect(this);
                break;
        }
    }

    @Override
    protected PaperConfig bindToolbar() {
        return getConfig(524289);
    }
}
