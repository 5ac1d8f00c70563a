/*
 * Plays a video into a TextureView through ExoPlayer. The constructor builds the player and a data
 * source factory. setDataSource stores the path and builds the media source at once, prepare hands
 * that source to the player and starts playback, and stop and release tear it down. setDataSource
 * must run before prepare, and the muted flag must be set before setDataSource, because the source
 * is built only at that point.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayer extends BasePlayer {

    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private SimpleExoPlayer player;

    public VideoPlayer(Context context) {
        super(context);
        this.initPlayer();
    }

    /**
     * 初始化播放器
     *
     */
    private void initPlayer() {
        Context context = this.getContext();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        this.dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "ForegroundPaper"), bandwidthMeter);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        this.player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
    }

    public void addListener(Player.DefaultEventListener eventListener) {
        this.player.addListener(eventListener);
    }

    private MediaSource buildMediaSource(String dataSource) {
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(this.dataSourceFactory)
                .createMediaSource(Uri.parse(dataSource));

        MediaSource out = mediaSource;

        // A muted player loops the clip Integer.MAX_VALUE times, while an unmuted one plays it
        // once.
        if (this.isMuted()) {
            out = new LoopingMediaSource(mediaSource, Integer.MAX_VALUE);
        }

        return out;
    }

    @Override
    public void setVolume(float volume) {
        super.setVolume(volume);
        // Pushes the stored value to ExoPlayer so the base field and the player stay equal.
        this.player.setVolume(this.getVolume());
    }

    public void setVideoTextureView(TextureView textureView) {
        this.player.setVideoTextureView(textureView);
    }

    @Override
    public void setDataSource(String dataSource) {
        super.setDataSource(dataSource);
        this.mediaSource = this.buildMediaSource(this.getDataSource());
    }

    public void prepare() {
        // Both false keep the current position and state; playWhenReady starts playback once
        // buffering allows, and the seek goes to the default position of the current window.
        this.player.prepare(this.mediaSource, false, false);
        this.player.setPlayWhenReady(true);
        this.player.seekToDefaultPosition();
    }

    public void stop() {
        // Passing true resets the player and drops its media source, so prepare must run again to
        // play; the mediaSource field is kept for that.
        this.player.stop(true);
    }

    @Override
    public void release() {
        // The player is released before the base class drops the context.
        this.player.release();
        super.release();
    }
}
