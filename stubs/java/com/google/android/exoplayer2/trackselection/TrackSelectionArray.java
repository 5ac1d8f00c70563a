// Stand-in for ExoPlayer's TrackSelectionArray (type only).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
