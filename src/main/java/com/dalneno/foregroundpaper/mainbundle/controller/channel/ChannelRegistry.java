/*
 * Writes the channel id from StatsReporter2 to the info log.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.channel;

import android.content.Context;
import android.util.Log;

import com.dalneno.foregroundpaper.stats.StatsReporter2;

/**
 * Records the distribution channel this install reports under.
 */
public class ChannelRegistry {

    public static void registerChannel(Context appContext) {
        // Nothing is stored here; the id is only logged.
        Log.i("ChannelRegistry", "channel " + StatsReporter2.getChannelId(appContext));
    }
}
