// Stand-in for ExoPlayer's SimpleExoPlayer (a renderer): keeps source, surface, volume and play state; reports ready after prepare.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final List<Player.DefaultEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MediaSource source;
    public TextureView surface;
    public float volume = 1f;
    public boolean playWhenReady;
    public int state = STATE_IDLE;

    public void addListener(Player.DefaultEventListener listener) {
        listeners.add(listener);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVideoTextureView(TextureView textureView) {
        surface = textureView;
    }

    /** The listeners hear the ready state on the main thread. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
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

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** The stand-in keeps no position. */
    public void seekToDefaultPosition() {
    }

    public void stop(boolean reset) {
        if (reset) {
            source = null;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        listeners.clear();
        source = null;
        surface = null;
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (Player.DefaultEventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
