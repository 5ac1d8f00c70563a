// Stand-in for ExoPlayer's LoopingMediaSource.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {

    public final MediaSource source;
    public final int loopCount;

    public LoopingMediaSource(MediaSource source, int loopCount) {
        this.source = source;
        this.loopCount = loopCount;
    }
}
