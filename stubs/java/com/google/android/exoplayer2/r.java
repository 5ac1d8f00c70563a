// Stand-in for ExoPlayer's Player; r.a is its default event listener (every callback empty).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.b.g;
import com.google.android.exoplayer2.source.w;

public interface r {

    abstract class a {
        public void a(z timeline, Object manifest, int reason) {
        }

        public void a(w trackGroups, g trackSelections) {
        }

        public void a(boolean isLoading) {
        }

        public void a(boolean playWhenReady, int playbackState) {
        }

        public void a(ExoPlaybackException error) {
        }

        public void a(int repeatMode) {
        }

        public void a(q playbackParameters) {
        }

        public void a() {
        }
    }
}
