// Stand-in for ExoPlayer's Util.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class v {
    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
