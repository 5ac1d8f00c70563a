// Stand-in for ExoPlayer's Timeline (type only).
package com.google.android.exoplayer2;

public class Timeline {
}
