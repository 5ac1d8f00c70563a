// Stand-in for ExoPlayer's SimpleExoPlayer (a renderer): keeps source, surface, volume and play state; reports ready after prepare.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.google.android.exoplayer2.source.m;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class y {

    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;

    private final List<r.a> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public m source;
    public TextureView surface;
    public float volume = 1f;
    public boolean playWhenReady;
    public int state = STATE_IDLE;

    /** addListener */
    public void a(r.a listener) {
        listeners.add(listener);
    }

    /** setVolume */
    public void a(float volume) {
        this.volume = volume;
    }

    /** setVideoTextureView */
    public void a(TextureView textureView) {
        surface = textureView;
    }

    /** prepare: the listeners hear the ready state on the main thread. */
    public void a(m mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source != null) {
                    setState(STATE_READY);
                }
            }
        });
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** seekToDefaultPosition: the stand-in keeps no position. */
    public void a() {
    }

    /** stop */
    public void b(boolean reset) {
        if (reset) {
            source = null;
        }
        setState(STATE_IDLE);
    }

    /** release */
    public void b() {
        listeners.clear();
        source = null;
        surface = null;
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (r.a listener : listeners) {
            listener.a(playWhenReady, newState);
        }
    }
}
