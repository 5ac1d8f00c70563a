/*
 * Background layer that plays a local video file, muted, into a TextureView. BaseLayer calls
 * loadContent when the source changes. The player is created on the first play and reused
 * afterwards; hide stops it and release frees it.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.player.VideoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;

public class VideoBackgroundLayer extends BaseLayer<TextureView> {

    /**
     * Created lazily by playVideo and set back to null only in release.
     */
    private VideoPlayer player;

    public VideoBackgroundLayer(Context context, FrameLayout parent) {
        super(context, 65540, 0, MAX_ALPHA_BACKGROUND);
        view = (TextureView) LayoutInflater.from(context).inflate(R.layout.fp_view_float_background_video, parent, false);
    }

    @Override
    protected void loadContent(PaperConfig config) {
        if (config != null) {
            // A null srcPath makes the File constructor throw. loadIfChanged catches that, so
            // lastSrcTime keeps its old value and the next apply tries again.
            Uri uri = Uri.fromFile(new File(config.getSrcPath()));
            playVideo(uri);
        }
    }

    public void playVideo(Uri uri) {
        if (view != null && uri != null) {
            try {
                // The player, its muting and its listener are set up only once. Later calls only
                // re-point the texture view, swap the data source and prepare again.
                if (player == null) {
                    player = new VideoPlayer(view.getContext());
                    player.setMuted(true);
                    player.setVolume(0);
                    addMuteListener();
                }
                player.setVideoTextureView(view);

                player.setDataSource(uri.toString());

                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hide() {
        if (player != null) {
            player.stop();
        }
        super.hide();
    }

    @Override
    public void release() {
        // super.release runs hide, which this class overrides, so the player is stopped before it
        // is released and dropped.
        super.release();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Muting alone is not relied on: the listener forces the volume back to zero each time loading
     * finishes and each time the player reaches STATE_READY. All other callbacks do nothing.
     */
    private void addMuteListener() {
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (!isLoading) {
                    player.setVolume(0);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Zero volume is applied again when the player is ready.
                if (playbackState == Player.STATE_READY) {
                    player.setVolume(0);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });
    }
}
