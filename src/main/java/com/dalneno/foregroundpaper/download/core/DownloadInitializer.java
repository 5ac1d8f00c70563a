/*
 * init ignores its context and does nothing, so calling it any number of times has no effect.
 */
package com.dalneno.foregroundpaper.download.core;

import android.content.Context;

/** Download setup: DownloadTask needs nothing beyond ThreadUtil and HttpUtil, so there is nothing to prepare. */
public class DownloadInitializer {

    public static void init(Context context) {
    }
}
