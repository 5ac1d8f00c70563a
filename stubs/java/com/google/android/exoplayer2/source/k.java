// Stand-in for ExoPlayer's LoopingMediaSource.
package com.google.android.exoplayer2.source;

public class k implements m {

    public final m source;
    public final int loopCount;

    public k(m source, int loopCount) {
        this.source = source;
        this.loopCount = loopCount;
    }
}
