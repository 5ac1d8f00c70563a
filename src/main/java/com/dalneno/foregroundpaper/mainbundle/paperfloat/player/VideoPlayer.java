package com.dalneno.foregroundpaper.mainbundle.paperfloat.player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.b.c;
import com.google.android.exoplayer2.g;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.source.i;
import com.google.android.exoplayer2.source.k;
import com.google.android.exoplayer2.source.m;
import com.google.android.exoplayer2.upstream.e;
import com.google.android.exoplayer2.upstream.h;
import com.google.android.exoplayer2.upstream.j;
import com.google.android.exoplayer2.util.v;
import com.google.android.exoplayer2.y;

public class VideoPlayer extends BasePlayer {

    private e.a dataSourceFactory;
    private m mediaSource;
    private y player;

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
        h bandwidthMeter = new h();
        this.dataSourceFactory = new j(context, v.a(context, "ForegroundPaper"), bandwidthMeter);
        com.google.android.exoplayer2.b.a.a_2 eventLogger = new com.google.android.exoplayer2.b.a.a_2(bandwidthMeter);
        c trackSelector = new c(eventLogger);
        this.player = g.a(context, trackSelector);
    }

    public void addListener(r.a eventListener) {
        this.player.a(eventListener);
    }

    private m buildMediaSource(String dataSource) {
        i mediaSource = new i.c(this.dataSourceFactory).a(Uri.parse(dataSource));

        m out = mediaSource;

        // Mute is read only here, when the source is built. setMuted must come before
        // setDataSource to take effect.
        if (this.isMuted()) {
            out = new k(mediaSource, Integer.MAX_VALUE);
        }

        return out;
    }

    @Override
    public void setVolume(float volume) {
        super.setVolume(volume);
        // Forwards the stored value, so the player gets the same value the getter returns.
        this.player.a(this.getVolume());
    }

    public void setVideoTextureView(TextureView textureView) {
        this.player.a(textureView);
    }

    @Override
    public void setDataSource(String dataSource) {
        super.setDataSource(dataSource);
        // The source is rebuilt on each call. prepare needs this to have run first, or mediaSource
        // is still null.
        this.mediaSource = this.buildMediaSource(this.getDataSource());
    }

    public void prepare() {
        this.player.a(this.mediaSource, false, false);
        this.player.a(true);
        this.player.a();
    }

    public void play() {
        this.player.b(true);
    }

    @Override
    public void release() {
        // The player is released before the base class clears the context.
        this.player.b();
        super.release();
    }
}
