/*
 * Schedules a repeating wake-up broadcast addressed only to this app's own package.
 */
package com.dalneno.foregroundpaper.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** 定时广播 */
public class AlarmHelper {

    /** Broadcasts the action every intervalMillis; a new call with the same requestCode replaces the old alarm. */
    public static void scheduleAlarm(Context context, int requestCode, long intervalMillis, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT reuses the PendingIntent matching this request code and action,
        // which is why a new call replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime timing keeps counting during sleep and wakes the device. The first
        // broadcast comes one interval from now, not at once.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
                intervalMillis, pi);
    }
}
