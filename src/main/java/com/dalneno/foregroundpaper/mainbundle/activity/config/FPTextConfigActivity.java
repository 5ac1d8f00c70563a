/*
 * Text effect screen that extends FPBaseConfigActivity directly and uses four buttons instead of
 * the entry grid. bindViews loads the stored config for its type into the text field and colour,
 * binds the seek bars and routes every button to onButtonClicked. Each action rebuilds the config
 * through buildConfig, so the current text and colour go with apply, save and the preview after a
 * colour pick.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.util.ColorPickerDialog;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

/**
 * 文字显示动态壁纸配置Activity.
 */
public class FPTextConfigActivity extends FPBaseConfigActivity {

    private EditText textInput;
    /**
     * Used when the stored colour is 0, so 0 counts as unset and can never be restored as a
     * colour.
     */
    private int selectedColor = 0xffffffff;

    public FPTextConfigActivity() {
        super(131080);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_text);
        bindViews();
        // Open event; button events report 116000 with a label.
        StatsReporter2.report(FPTextConfigActivity.this, 116001);
    }

    /**
     * 绑定界面元素. The field and the colour start from the stored config.
     */
    public void bindViews() {
        // Must run after setContentView. buildConfig reads textInput, so calling it before
        // bindViews throws.
        PaperConfig stored = getConfig(131080);
        textInput = (EditText) findViewById(R.id.fp_et_text);
        textInput.setText(stored.getText());
        if (stored.getColor() != 0) {
            selectedColor = stored.getColor();
        }
        bindSeekBars(SeekBarModelFactory.textSeekBars(), (PropertyAdjustPannel) findViewById(R.id.adjust_pannel));

        // One listener serves all four buttons; onButtonClicked tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(v.getId());
            }
        };
        findViewById(R.id.btn_choose_color).setOnClickListener(listener);
        findViewById(R.id.fp_btn_apply).setOnClickListener(listener);
        findViewById(R.id.fp_btn_save).setOnClickListener(listener);
        findViewById(R.id.btn_close_paper).setOnClickListener(listener);
    }

    private void onButtonClicked(int id) {
        if (id == R.id.btn_choose_color) {
            StatsReporter2.report(FPTextConfigActivity.this, 116000, "选择颜色");
            // The dialog starts on the current colour; its callback stores the pick and previews
            // it through applyConfig rather than the controller's applyEffect.
            ColorPickerDialog.show(this, selectedColor, new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    selectedColor = color;
                    applyConfig(buildConfig());
                }
            });
        } else if (id == R.id.fp_btn_apply) {
            StatsReporter2.report(FPTextConfigActivity.this, 116000, "应用文字");
            getConfigController().applyEffect(this, buildConfig());
        } else if (id == R.id.fp_btn_save) {
            StatsReporter2.report(FPTextConfigActivity.this, 116000, "保存配置");
            // Passes the built config, so the save holds the text and colour as shown instead of
            // the stored ones.
            getConfigController().showSaveDialog(this, buildConfig());
        } else if (id == R.id.btn_close_paper) {
            StatsReporter2.report(FPTextConfigActivity.this, 116000, "关闭效果");
            getConfigController().disableEffect(this);
        }
    }

    /**
     * Writes the typed text and the picked colour into each rebuilt config, so slider changes
     * keep them.
     */
    @Override
    protected PaperConfig buildConfig() {
        // Slider values come from the stored config for the type, while text and colour are
        // overwritten on every call.
        PaperConfig conf = getConfig(131080);
        conf.setText(textInput.getText().toString());
        conf.setColor(selectedColor);
        return conf;
    }
}
