/*
 * Preview screen for one Video passed as a Parcelable extra. It plays the preview video in a
 * VideoBackgroundLayer, loads the large preview image and offers a download button. A click either
 * opens an existing local copy at once or starts a download through LocalVideoController, whose
 * result arrives in onDownloadFinished. Both paths end in FPMainActivity.launchWithAction with
 * action 1003, carrying the local path and resource id. A new intent replaces the shown video and
 * reuses the same player.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.common.ImageLoader;
import com.dalneno.foregroundpaper.mainbundle.common.resource.LocalVideoController;
import com.dalneno.foregroundpaper.mainbundle.controller.LoadingToast;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.VideoBackgroundLayer;
import com.dalneno.foregroundpaper.mainbundle.views.toolbar.FPToolBar;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

/**
 * 视频预览界面
 */
public class FPVideoPreviewActivity extends FPBaseActivity implements LocalVideoController.DownloadListener {

    public static final String INTENT_KEY_VIDEO = "VIDEO";

    public static void launch(Activity activity, Video video) {
        Intent intent = new Intent(activity, FPVideoPreviewActivity.class);
        // The Parcelable cast selects the putExtra overload that readVideo reads back with
        // getParcelableExtra.
        intent.putExtra(INTENT_KEY_VIDEO, (Parcelable) video);
        activity.startActivity(intent);
    }

    private Video video;
    private VideoBackgroundLayer playerView;
    private LoadingToast progressPresenter;
    /**
     * Created with this activity as its listener, so download results come back to
     * onDownloadFinished.
     */
    private LocalVideoController downloader = new LocalVideoController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_activity_video_preview);

        progressPresenter = new LoadingToast(this);

        // readVideo reads the video and calls finish when it is missing. finish does not stop
        // onCreate, so the null check skips player and preview setup.
        readVideo();
        if (video != null) {
            setupPlayer();
            loadPreview();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so readVideo reads the new video rather than the one from the
        // first launch.
        setIntent(intent);

        // As in onCreate, an intent without a video only finishes the screen.
        readVideo();
        if (video != null) {
            setupPlayer();
            loadPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloader.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView stays null when no video was read, so release needs the guard.
        if (playerView != null) playerView.release();
    }

    private void setupPlayer() {
        FrameLayout container = (FrameLayout) findViewById(R.id.fp_video_play_view);
        // The player is created only once. Later calls from onNewIntent reuse it, reattaching it
        // and playing the new preview URI.
        if (playerView == null) {
            playerView = new VideoBackgroundLayer(this, container);
        }
        playerView.attachTo(container);
        Uri uri = Uri.parse(video.getFPPreviewVideoUrl());
        playerView.playVideo(uri);
    }

    /**
     * 获取模型 并检查
     */
    private void readVideo() {
        Intent intent = getIntent();
        // With a null intent, the previous video stays in place. With no video extra, the screen
        // finishes and video is left null.
        if (intent != null) {
            video = (Video) intent.getParcelableExtra(INTENT_KEY_VIDEO);
            if (video == null) finish();
        }
    }

    private void loadPreview() {
        ImageLoader.loadImage((ImageView) findViewById(R.id.pf_iv_video_preview), video.getFPLargePreviewUrl());
        // Binding again on a new intent replaces the earlier listener. The click always reads the
        // current video field.
        findViewById(R.id.fp_iv_download_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick();
            }
        });

        if (getToolbar() instanceof FPToolBar) {
            FPToolBar toolBar = (FPToolBar) getToolbar();
            ImageView back = toolBar.getBackItem();
            back.setImageResource(R.drawable.fp_nav_back_w);
            toolBar.setBottomLineGone(true);
        }

    }

    private void onDownloadClick() {
        Video exist = downloader.getVideoById(video.getResId());
        // Only a local record marked downloaded is opened directly. A missing record or one that
        // is not downloaded starts a download instead.
        if (exist != null && exist.isDownloaded()) {
            openWallpaper(exist);
        } else { //需要下载
            progressPresenter.show(R.string.fp_download_video_start);
            // The loading toast shown just before this is hidden in onDownloadFinished, on both
            // success and failure.
            downloader.download(this, video, 1001L);
        }
    }

    private void openWallpaper(Video video) {
        // Uses the given video's local path and id. On the direct path that is the stored local
        // record rather than the previewed field. Action 1003 makes FPMainActivity report event
        // 100006 and call WallpaperFragment.onReceiveIntent.
        FPMainActivity.launchWithAction(this,
                1003,
                video.getLocalPath(),
                video.getResId());
    }

    @Override
    public void onDownloadFinished(Video video, boolean success) {
        // Both outcomes report event 103001 with a result label. Only success moves on to the
        // wallpaper, and the loading toast is hidden in either case.
        if (success) {
            StatsReporter2.reportEvent(this, 103001, "成功");
            openWallpaper(video);
        } else {
            StatsReporter2.reportEvent(this, 103001, "失败");
            Toast.makeText(this, R.string.fp_download_video_error, Toast.LENGTH_SHORT).show();
        }
        progressPresenter.hide();
    }
}
