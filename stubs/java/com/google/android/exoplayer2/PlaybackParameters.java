// Stand-in for ExoPlayer's PlaybackParameters (type only).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
