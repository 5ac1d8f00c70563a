/*
 * Turns wallpaper inputs into background configs and applies them through ConfigApplyController.
 * The inputs are a bundled image, an album pick, a broadcast path and a video intent. All of them
 * end in applyBackground, which reuses the stored background config, or else the panel draft, or
 * else a new config, so size and position edits survive a change of source. Album picks are first
 * copied into the backup folder on a worker thread, with the loading listener shown during the
 * copy, and then applied on the main thread. After each apply the state listener is asked to show
 * the config tab.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.common.StoragePaths;
import com.dalneno.foregroundpaper.mainbundle.controller.apply.ConfigApplyController;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.util.FileUtils;
import com.dalneno.foregroundpaper.util.ThreadUtil;

import java.util.Arrays;

/**
 * Wallpaper tab logic: applies images and videos as the overlay background.
 */
public class WallpaperController {

    /**
     * FPMainActivity hands the album result with this request code to onReceiveForward.
     */
    public static final int REQUEST_PICK_IMAGE = 1101;

    /**
     * Returned by getConfigApplier, so the screen can listen to every apply made here.
     */
    private ConfigApplyController configApplier = new ConfigApplyController();
    private StateListener stateListener;
    private LoadingListener loadingListener;
    // The panel's config while no background is applied; the next background keeps its layout.
    private PaperConfig draft;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public ConfigApplyController getConfigApplier() {
        return configApplier;
    }

    public PaperConfigManager getDataSource() {
        return new PaperConfigManager();
    }

    public void applyDefaultImage(Activity activity, DefaultImage image) {
        if (activity != null && image != null) {
            // 65537 is the image background type (category 65536); a bundled image has no resource
            // id.
            applyBackground(activity, 65537, image.getLocalPath(), 0);
        }
    }

    public void applyConfig(Activity activity, PaperConfig config) {
        if (activity == null || config == null) {
            return;
        }
        // A background-layer config is applied at once only while a background is stored.
        // Otherwise, and for configs of any other layer, it is kept in draft and the next
        // applyBackground takes its layout.
        if (config.isBackgroundLayer() && !configApplier.isEmpty()) {
            configApplier.apply(activity, config);
        } else {
            draft = config;
        }
    }

    public void pickFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            // startActivityForResult throws when no app handles the pick; the error is only logged
            // and nothing else happens.
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the background; the overlay stops when no effect is left.
     */
    public void closeWallpaper(Context appContext) {
        // Both background types, image 65537 and video 65540, are cleared in one call.
        PaperApplier.clear(appContext, Arrays.asList(65537, 65540));
    }

    /**
     * Applies an image: the album result's content uri, or the "WallpaperPath" of actions 1001/1002.
     */
    public void handleBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A data uri means an album result. It is copied to a local file first because
        // applyBackground takes a file path.
        if (intent.getData() != null) {
            copyPickedImage(context.getApplicationContext(), intent.getData());
        } else {
            // Without a WallpaperPath extra, applyBackground returns at its empty check, so an
            // intent with neither data nor path does nothing.
            applyBackground(context, 65537, intent.getStringExtra("WallpaperPath"),
                    intent.getLongExtra("CvResId", 0));
        }
    }

    /**
     * Applies the video of actions 1003/1004.
     */
    public void handleIntent(Context context, Intent intent) {
        if (intent != null) {
            // Same route as images but with type 65540, which gives cvResType 2 when a resource id
            // is present.
            applyBackground(context, 65540, intent.getStringExtra("WallpaperPath"),
                    intent.getLongExtra("CvResId", 0));
        }
    }

    private void copyPickedImage(final Context context, final Uri uri) {
        if (loadingListener != null) {
            loadingListener.showLoading(R.string.loading);
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp names the copy, so each pick gets its own file in the
                // backup folder.
                String path = StoragePaths.getBackupPath() + "album_" + System.currentTimeMillis();
                // A failed copy gives null, which applyBackground ignores: the loading indicator
                // is hidden and nothing is applied.
                final String copied = FileUtils.copyContent(context, uri, path) ? path : null;
                // Hiding the indicator and applying are posted back to the main thread instead of
                // running on the worker.
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingListener != null) {
                            loadingListener.hideLoading();
                        }
                        applyBackground(context, 65537, copied, 0);
                    }
                });
            }
        });
    }

    /**
     * Keeps the layout of the current background (or of the panel draft) and changes its source.
     */
    private void applyBackground(Context context, int type, String path, long resId) {
        // Null or empty paths end here, before any config or draft is touched.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The stored background takes precedence over the draft, so a new image keeps the current
        // background's layout.
        PaperConfig config = new PaperConfigManager().getBackgroundConfig();
        if (config == null) {
            // The draft object itself is edited and applied, not a copy, so afterwards it carries
            // the new source.
            config = draft != null ? draft : new PaperConfig();
        }
        config.setType(type);
        // The subtype and the resource fields below are reset so that values from the previous
        // source do not carry over.
        config.setSubType(0);
        config.setSrcPath(path, true);
        config.setCvResId(resId);
        // cvResType is 0 without a resource id, 2 for the video type 65540 and 1 otherwise: resId
        // 7 with type 65537 gives 1.
        config.setCvResType(resId > 0 ? (type == 65540 ? 2 : 1) : 0);
        // apply stores the config, refreshes the overlay and reports the config to the apply
        // listener.
        configApplier.apply(context, config);
        if (stateListener != null) {
            stateListener.showConfigTab();
        }
    }

    public interface StateListener {
        void showConfigTab();
    }

    public interface LoadingListener {
        void showLoading(int stringRes);

        void hideLoading();
    }
}
