/*
 * Logs page, ad and resource events to logcat under one tag. Every public method formats its
 * arguments into a label and routes through event, ignoring the context.
 */
package com.dalneno.foregroundpaper.stats;

import android.content.Context;
import android.util.Log;

/** 页面及广告统计: each event is written to the log with its id and label. The context may be null. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    /**
     * Every public entry point ends here, so a change to the log format or destination in this one
     * method covers all of them.
     */
    private static void event(int id, String label) {
        Log.i(TAG, "event " + id + " label " + label);
    }

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    /** 页面开始 */
    public static void init(Context context, int pageId) {
        // This init overload takes a page id and logs a start event, unlike the one-argument init,
        // which logs only init.
        event(pageId, "start");
    }

    /** 页面结束 */
    public static void reportStop(Context context, int pageId) {
        event(pageId, "stop");
    }

    public static void reportAdShow(Context context, int pageId, int pos, int adId, int type, String extra) {
        event(pageId, "adShow pos=" + pos + " ad=" + adId + " type=" + type + " extra=" + extra);
    }

    public static void reportAdClick(Context context, int pageId, int pos, int adId, int type, String extra) {
        event(pageId, "adClick pos=" + pos + " ad=" + adId + " type=" + type + " extra=" + extra);
    }

    public static void report(Context context, int id, int resId, int resType, int extra) {
        event(id, "res=" + resId + " type=" + resType + " extra=" + extra);
    }
}
