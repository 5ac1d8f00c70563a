// Stand-in for ExoPlayer's DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class j implements e.a {
    public j(Context context, String userAgent, h bandwidthMeter) {
    }
}
