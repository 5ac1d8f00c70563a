// Stand-in for ExoPlayer's ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.b.c;

public class g {
    public static y a(Context context, c trackSelector) {
        return new y();
    }
}
