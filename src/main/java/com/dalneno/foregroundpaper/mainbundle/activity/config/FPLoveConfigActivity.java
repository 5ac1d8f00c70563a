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
 * 发射爱心动态壁纸配置Activity (hearts rising from the bottom).
 */
public class FPLoveConfigActivity extends FPBaseConfigActivity implements ItemCallback {

    public FPLoveConfigActivity() {
        super(131073);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_love);
        bindSeekBars(SeekBarModelFactory.loveSeekBars(), (PropertyAdjustPannel) findViewById(R.id.adjust_pannel));
        bindEntryGrid((GridView) findViewById(R.id.fp_fast_entry_grid_content), this);
        StatsReporter2.report(FPLoveConfigActivity.this, 113001);
    }

    @Override
    public List<Integer> getItemIds() {
        // 1 turns the hearts on, 2 saves the config and 3 turns the effect off.
        return Arrays.asList(new Integer[]{1, 2, 3});
    }

    @Override
    public ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        model.setImageRes(itemId == 1 ? R.drawable.fp_love
                : itemId == 2 ? R.drawable.fp_save_gray : R.drawable.fp_remove_effect);
        return model;
    }

    @Override
    public void onItemClicked(int itemId) {
        switch (itemId) {
            case 1:
                StatsReporter2.report(FPLoveConfigActivity.this, 113000, "发射爱心");
                setupToolbar().applyEffect(this, bindToolbar());
                break;
            case 2:
                StatsReporter2.report(FPLoveConfigActivity.this, 113000, "保存配置");
                setupToolbar().showSaveDialog(this);
                break;
            case 3:
                StatsReporter2.report(FPLoveConfigActivity.this, 113000, "关闭效果");
                setupToolbar().disableEffect(this);
                break;
        }
    }

    @Override
    protected PaperConfig bindToolbar() {
        return getConfig(131073);
    }
}
