package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.ItemCallback;
import com.dalneno.foregroundpaper.mainbundle.controller.panel.PanelConfigFactory;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.FileUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 透明动图配置Activity. The picked GIF becomes the image background, which Glide animates.
 */
public class FPGifConfigActivity extends FPBaseConfigActivity implements ItemCallback {

    private static final int REQUEST_PICK_GIF = 110;

    public FPGifConfigActivity() {
        super(65537);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_gif);
        bindSeekBars(PanelConfigFactory.create(), (PropertyAdjustPannel) findViewById(R.id.adjust_pannel));
        bindEntryGrid((GridView) findViewById(R.id.fp_fast_entry_grid_content), this);
        StatsReporter2.report(FPGifConfigActivity.this, 110001);
    }

    @Override
    public List<Integer> getItemIds() {
        // 1 picks a GIF, 2 saves the config and 3 turns the effect off.
        return Arrays.asList(new Integer[]{1, 2, 3});
    }

    @Override
    public ImageTextViewModel createItemModel(int itemId) {
        ImageTextViewModel model = new ImageTextViewModel();
        model.setImageRes(itemId == 1 ? R.drawable.fp_gif
                : itemId == 2 ? R.drawable.fp_save_gray : R.drawable.fp_remove_effect);
        return model;
    }

    @Override
    public void onItemClicked(int itemId) {
        switch (itemId) {
            case 1:
                StatsReporter2.report(FPGifConfigActivity.this, 110000, "选择动图");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/gif");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(intent, REQUEST_PICK_GIF);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                StatsReporter2.report(FPGifConfigActivity.this, 110000, "保存配置");
                setupToolbar().showSaveDialog(this);
                break;
            case 3:
                StatsReporter2.report(FPGifConfigActivity.this, 110000, "关闭效果");
                setupToolbar().disableEffect(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_GIF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToImageDir(data.getData());
            if (path != null) {
                PaperConfig conf = bindToolbar();
                conf.setSrcPath(path, true);
                setupToolbar().applyEffect(this, conf);
            }
        }
    }

    /**
     * Copies the picked content into the image dir, so the overlay service can read it later.
     * Returns null when the copy fails.
     */
    private String copyToImageDir(Uri uri) {
        String path = StoragePaths.getImageDownloadPath() + "gif_" + System.currentTimeMillis() + ".gif";
        return FileUtils.copyContent(this, uri, path) ? path : null;
    }

    /**
     * The background config as stored; the GIF path is written into it when one is picked.
     */
    @Override
    protected PaperConfig bindToolbar() {
        return getConfig(65537);
    }
}
