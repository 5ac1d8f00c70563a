/*
 * Adapter that gives a PropertyAdjustPannel one seek bar row per PaperConfigSeekBarModel, each
 * showing and editing one property of the held config. A model maps a config value to a fraction,
 * which is shown as progress 0 to 100. setConfig swaps the held object and refreshes the panel if
 * one is bound. A bar change writes straight into that object and passes it to the listener, which
 * decides whether to apply it.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfigSeekBarModel;
import com.dalneno.foregroundpaper.mainbundle.views.SeekConfigItemView;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.List;

/**
 * One seek bar row per model in a PropertyAdjustPannel. A change writes into the config it was given
 * and reports that same object.
 */
public class PanelController implements PropertyAdjustPannel.AdjustPannelAdapter {

    /**
     * Row count and order come from this list; it is kept by reference, not copied.
     */
    private final List<PaperConfigSeekBarModel> models;
    // Edited until a real config is set, so the bars work before anything is applied.
    private PaperConfig config = new PaperConfig();
    private Listener listener;
    private PropertyAdjustPannel pannel;

    public PanelController(List<PaperConfigSeekBarModel> models) {
        this.models = models;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null config keeps the current one. The bars show the values once the panel is bound.
     */
    public void setConfig(PaperConfig config) {
        // Only the reference changes; from now on the bars edit the caller's object directly.
        if (config != null) {
            this.config = config;
        }
        // Before setPannel nothing is refreshed; setPannel refreshes on its own, so the two calls
        // can come in either order.
        if (pannel != null) {
            pannel.refresh();
        }
    }

    public void updateConfig(PaperConfig config) {
        setConfig(config);
    }

    /**
     * The rows are stacked and share the panel's height.
     */
    public void setPannel(PropertyAdjustPannel pannel) {
        this.pannel = pannel;
        pannel.setOrientation(LinearLayout.VERTICAL);
        pannel.setAdjustPannelAdapter(this);
        // Refreshing after the adapter is attached builds the rows right away.
        pannel.refresh();
    }

    public void bindPanel(PropertyAdjustPannel pannel) {
        setPannel(pannel);
    }

    /**
     * The panel starts from the stored background config, when there is one.
     */
    public void bindDataSource(PaperConfigManager source) {
        setConfig(source.getBackgroundConfig());
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public View getView(ViewGroup parent, int position, View convertView) {
        SeekConfigItemView row;
        // A reused row keeps its layout params; only its title and bar are reset below.
        if (convertView instanceof SeekConfigItemView) {
            row = (SeekConfigItemView) convertView;
        } else {
            row = new SeekConfigItemView(parent.getContext());
            // Height 0 with weight 1 gives every row an equal share of the panel's height.
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        final PaperConfigSeekBarModel model = models.get(position);
        row.setTitle(model.getTitle());
        SeekBar seekBar = row.getSeekBar();
        // Detached while the value is shown, so showing it does not count as a change.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(100);
        // A fraction of 0.456 rounds to progress 46. SeekBar clamps any value above max to 100.
        seekBar.setProgress(Math.round(model.getValue(config) * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress 46 writes 0.46, so precision beyond two decimals is lost. The config
                // field is read when the change happens, so after setConfig, existing rows edit
                // the new config.
                model.setValue(config, progress / 100f);
                if (listener != null) {
                    // Called for every progress step while dragging, not only on release.
                    listener.onConfigChanged(config);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return row;
    }

    public interface Listener {
        void onConfigChanged(PaperConfig config);
    }

    /**
     * The wallpaper tab's name for the same listener.
     */
    public interface OnPanelListener extends Listener {
    }
}
