/*
 * Logs events to logcat under its own tag. The many report, reportEvent, onEvent and logEvent
 * variants are aliases that forward to the two event overloads, with or without a label, and the
 * context is never used. getChannelId is the only method that reads other state, the code held by
 * ChannelReporter.
 */
package com.dalneno.foregroundpaper.stats;

import android.content.Context;
import android.util.Log;

import com.dalneno.foregroundpaper.config.report.ChannelReporter;

/** 事件统计: each event is written to the log with its id and label. The context may be null. */
public class StatsReporter2 {

    private static final String TAG = "StatsReporter2";

    public static void event(Context context, int id) {
        Log.i(TAG, "event " + id);
    }

    public static void event(Context context, int id, String label) {
        Log.i(TAG, "event " + id + " label " + label);
    }

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    /** The channel code ChannelReporter holds ("" until it is set). */
    public static String getChannelId(Context context) {
        String code = ChannelReporter.getCode();
        // Null becomes an empty string, so callers can concatenate or compare the result without a
        // null check.
        return code == null ? "" : code;
    }

    public static void reportLaunch(Context context) {
        Log.i(TAG, "launch");
    }

    public static void reportAlive(Context context) {
        Log.i(TAG, "alive");
    }

    public static void reportError(Context context, int code, String detail) {
        // The error code is logged in the event id position, and the detail as its label.
        event(context, code, detail);
    }

    public static void report(Context context, int id) {
        event(context, id);
    }

    public static void report(Context context, int id, String label) {
        event(context, id, label);
    }

    public static void reportEvent(Context context, int id) {
        event(context, id);
    }

    public static void reportEvent(Context context, int id, String label) {
        event(context, id, label);
    }

    public static void reportSimpleEvent(Context context, int id) {
        event(context, id);
    }

    /**
     * Like reportEvent, reportSimpleEvent and logEvent, this writes exactly the log line of
     * event(context, id); only the name differs for callers.
     */
    public static void onEvent(Context context, int id) {
        event(context, id);
    }

    public static void onEventWithLabel(Context context, int id, String label) {
        event(context, id, label);
    }

    public static void logEvent(Context context, int id) {
        event(context, id);
    }

    public static void logEventWithLabel(Context context, int id, String label) {
        event(context, id, label);
    }
}
