// Stand-in for ExoPlayer's DefaultTrackSelector.
package com.google.android.exoplayer2.b;

import com.google.android.exoplayer2.b.a.a_2;

public class c {
    public c(a_2 trackSelectionFactory) {
    }
}
