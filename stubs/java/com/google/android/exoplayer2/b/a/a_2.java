// Stand-in for ExoPlayer's AdaptiveTrackSelection.Factory.
package com.google.android.exoplayer2.b.a;

import com.google.android.exoplayer2.upstream.h;

public class a_2 {
    public a_2(h bandwidthMeter) {
    }
}
