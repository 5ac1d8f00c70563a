/*
 * Base for the wallpaper-effect configuration screens. The constructor creates a ConfigController
 * for the subtype and registers this activity as its listener, so the controller exists before any
 * subclass onCreate runs. Subclasses call bindSeekBars and bindEntryGrid from onCreate to attach
 * the slider panel and the shortcut grid. When the controller reports a change, onConfigChanged
 * rebuilds the config through the subclass's buildConfig, applies it if the effect is enabled, and
 * then saves it. onConfigUpdated pushes the controller's current config back into the slider
 * panel.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.widget.AbsListView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.PanelController;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.FastEntryController;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.ItemCallback;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.List;

/**
 * Paper动态壁纸Config Activity基类.
 */
public abstract class FPBaseConfigActivity extends FPBaseActivity implements PanelController.Listener,
        ConfigController.Listener {

    /**
     * Stays null until bindSeekBars runs, so onConfigUpdated must check it before use.
     */
    private PanelController pannelController;
    private FastEntryController gridController;

    private ConfigController configController;

    /**
     * The controller is created in the constructor, so it already exists when subclasses call
     * getConfigController() from onCreate.
     */
    public FPBaseConfigActivity(int subTypeDefaultChecked) {
        configController = new ConfigController(subTypeDefaultChecked);
        configController.setListener(this);
    }

    /**
     * 获取配置控制器
     */
    public ConfigController getConfigController() {
        return configController;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller reloads its state each time the screen comes back.
        getConfigController().refresh();
    }

    /**
     * 绑定各个调节slider控件
     *
     * @param models 需要显示的调试控件的数据
     * @param pannel adjast pannel
     */
    public final void bindSeekBars(List<PaperConfigSeekBarModel> models, PropertyAdjustPannel pannel) {
        // Each call replaces the previous panel controller. The new one is seeded with the
        // controller's current config, so the sliders open on the stored values.
        pannelController = new PanelController(models);
        pannelController.setConfig(configController.getCurrentConfig());
        pannelController.setListener(this);
        pannelController.setPannel(pannel);
    }

    /**
     * 绑定快捷入口点击Listener
     *
     * @param clickListener 点击Listener
     */
    public final void bindEntryGrid(AbsListView contentView, final ItemCallback clickListener) {
        // Uses the default entry cell layout; the overload below accepts a custom cell layout.
        bindEntryGrid(contentView, clickListener, R.layout.fp_view_entry_cell);
    }

    /**
     * 绑定快捷入口点击Listener
     *
     * @param clickListener 点击Listener
     * @param itemId        自定义的cell对应的layout id
     */
    public final void bindEntryGrid(AbsListView contentView, final ItemCallback clickListener,
            int itemId) {
        gridController = new FastEntryController(this, itemId);
        gridController.bind(contentView, clickListener);
    }

    /**
     * 构建当前config
     */
    protected abstract PaperConfig buildConfig();

    /**
     * 当前配置发生改变
     */
    @Override
    public void onConfigChanged(PaperConfig config) {
        // While the effect is disabled, the subclass config is not built or applied, but the save
        // below still runs.
        if (configController.isEnabled()) {
            // The config argument is thrown away and replaced by what the subclass builds. A null
            // result, such as the clock screen's, skips applying.
            config = buildConfig();
            if (config != null) {
                applyConfig(config);
            }
        }
        // Saves on every change, whether or not anything was applied above.
        configController.saveConfig(this, configController.getCurrentConfig());
    }

    @Override
    public void onConfigUpdated(PaperConfig config) {
        if (pannelController != null) {
            pannelController.setConfig(configController.getCurrentConfig());
        }
    }

    /**
     * 应用配置
     */
    public void applyConfig(PaperConfig config) {
        // When the effect is on, the config is applied right away. When it is off, the config is
        // only stored through saveConfig.
        if (getConfigController().isEnabled()) {
            configController.applyEffect(this, config);
        } else {
            configController.saveConfig(this, config);
        }
    }

    /**
     * 读取配置
     *
     * @param subTypeId subType
     */
    public PaperConfig getConfig(int subTypeId) {
        // Returns the stored config for the given subtype, which subclasses then modify in
        // buildConfig.
        return getConfigController().loadConfig(subTypeId);
    }

}
