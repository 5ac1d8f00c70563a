/*
 * Base state for players: a context, a data source string, a muted flag and a volume that starts
 * at 0.5, all only stored here for subclasses to read. release drops the context reference, so
 * getContext returns null afterwards.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.player;

import android.content.Context;

public abstract class BasePlayer {

    private String dataSource;
    private boolean muted = false;
    private float volume = 0.5f;

    private Context context;

    public BasePlayer(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected String getDataSource() {
        return dataSource;
    }

    protected float getVolume() {
        return volume;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void release() {
        this.context = null;
    }

    public boolean isMuted() {
        return muted;
    }
}
