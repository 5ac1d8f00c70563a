// Stand-in for ExoPlayer's DataSource; e.a is its factory.
package com.google.android.exoplayer2.upstream;

public interface e {
    interface a {
    }
}
