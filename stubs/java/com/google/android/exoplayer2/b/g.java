// Stand-in for ExoPlayer's TrackSelectionArray (type only).
package com.google.android.exoplayer2.b;

public class g {
}
