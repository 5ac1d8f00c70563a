/*
 * GIF effect screen where item 1 opens the system content picker for image/gif rather than
 * applying directly. A picked file is copied under the image download path with a timestamped
 * name. The config for the type then takes that path and is applied. The save and off items keep
 * the base behaviour.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.controller.panel.PanelConfigFactory;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.util.FileUtils;

/**
 * 透明动图配置Activity. The picked GIF becomes the image background, which Glide animates.
 */
public class FPGifConfigActivity extends FPEntryEffectConfigActivity {

    /**
     * The same value matches the answer in onActivityResult, so it must differ from any other
     * request code this activity uses.
     */
    private static final int REQUEST_PICK_GIF = 110;

    public FPGifConfigActivity() {
        super(65537, 110000, R.drawable.fp_gif, "选择动图");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindScreen(R.layout.fp_activity_config_gif, PanelConfigFactory.create());
    }

    /** The first entry picks a GIF instead of applying at once. */
    @Override
    protected void onEntryClicked() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/gif");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Throws ActivityNotFoundException when no app handles GET_CONTENT for GIFs; that is
            // printed and no picker appears.
            startActivityForResult(intent, REQUEST_PICK_GIF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picked content is copied into the image dir, so the overlay service can read it later,
     * and written into the stored background config.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels, other request codes and answers without a Uri are ignored.
        if (requestCode == REQUEST_PICK_GIF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The name is gif_ plus the current milliseconds; earlier copies are never removed, so
            // each pick adds a file.
            String path = StoragePaths.getImageDownloadPath() + "gif_" + System.currentTimeMillis() + ".gif";
            // A failed copy leaves the config untouched and applies nothing.
            if (FileUtils.copyContent(this, data.getData(), path)) {
                PaperConfig conf = buildConfig();
                conf.setSrcPath(path, true);
                getConfigController().applyEffect(this, conf);
            }
        }
    }
}
