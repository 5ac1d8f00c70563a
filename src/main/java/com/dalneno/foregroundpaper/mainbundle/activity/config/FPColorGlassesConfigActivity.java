/*
 * Configuration screen for the color-glasses effect, subtype 262145. It binds the color-glasses
 * sliders, a choose-color button and a close button. The picked color lives in a field. Choosing a
 * color stores it and then builds and applies a new config. buildConfig always writes this field
 * onto the stored config, so a slider-driven rebuild also uses the last picked color.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;
import android.view.View;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;
import com.dalneno.foregroundpaper.mainbundle.util.ColorPickerDialog;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

/**
 * 色彩眼镜动态壁纸配置Activity.
 */
public class FPColorGlassesConfigActivity extends FPBaseConfigActivity {

    /**
     * ARGB opaque black; used until a color is picked.
     */
    private int selectedColor = 0xff000000;

    public FPColorGlassesConfigActivity() {
        super(262145);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_color_glasses);
        bindViews();
        StatsReporter2.report(FPColorGlassesConfigActivity.this, 114001);
    }

    /**
     * 绑定界面元素
     */
    public void bindViews() {
        PropertyAdjustPannel pannel = (PropertyAdjustPannel) findViewById(R.id.adjust_pannel);
        bindSeekBars(SeekBarModelFactory.colorGlassesSeekBars(), pannel);

        //绑定界面元素
        findViewById(R.id.btn_choose_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter2.report(FPColorGlassesConfigActivity.this, 114000, "选择颜色");
                pickColor();
            }
        });
        findViewById(R.id.btn_close_paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter2.report(FPColorGlassesConfigActivity.this, 114000, "关闭效果");
                // Turns the effect off but leaves the picked color in place.
                getConfigController().disableEffect(FPColorGlassesConfigActivity.this);
            }
        });
    }

    /**
     * 选择color
     */
    private void pickColor() {
        // The dialog opens on the last picked color.
        ColorPickerDialog.show(this, selectedColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                selectedColor = color;
                // Must follow the assignment above, because buildConfig reads selectedColor.
                PaperConfig conf = buildConfig();
                applyConfig(conf);
            }
        });
    }

    @Override
    protected PaperConfig buildConfig() {
        // Starts from the stored config for this subtype and overwrites only its color.
        PaperConfig conf = getConfig(262145);
        conf.setColor(selectedColor);
        return conf;
    }

}
