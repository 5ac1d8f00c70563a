// Stand-in for ExoPlayer's ExtractorMediaSource (a media file by URI); i.c is its factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.e;

public class i implements m {

    public final Uri uri;

    i(Uri uri) {
        this.uri = uri;
    }

    public static class c {
        public c(e.a dataSourceFactory) {
        }

        /** createMediaSource */
        public i a(Uri uri) {
            return new i(uri);
        }
    }
}
