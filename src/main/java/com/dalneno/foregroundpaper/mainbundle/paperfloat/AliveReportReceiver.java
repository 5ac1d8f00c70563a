/*
 * Schedules a periodic broadcast and, on receiving it, reports the app as active, but only while a
 * background paper configuration exists.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.AlarmHelper;

public class AliveReportReceiver extends BroadcastReceiver {

    public static final String ACTION_REPORT_ALIVE = "com.dalneno.forgroundpaper.alive.report";

    public static AliveReportReceiver registerAliveReport(Context context) {
        // The interval is 8 * 3600 * 1000 = 28,800,000 ms, eight hours, with the L suffix making
        // it a long. The receiver is registered at runtime, so it only hears the broadcast while
        // the registering context lives. The caller must unregister the returned instance, which
        // PaperFloatService does in onDestroy.
        AlarmHelper.scheduleAlarm(context, 10009, 8 * 3600 * 1000L, ACTION_REPORT_ALIVE);
        AliveReportReceiver receiver = new AliveReportReceiver();
        context.registerReceiver(receiver, new IntentFilter(ACTION_REPORT_ALIVE));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action matches no case and is ignored.
        switch (intent.getAction()) {
            case ACTION_REPORT_ALIVE:
                // Skips the report when getBackgroundConfig returns null.
                if (new PaperConfigManager().getBackgroundConfig() != null) {
                    Log.d("AliveReportReceiver", "onReceive: 活跃上报");
                    StatsReporter2.reportAlive(context);
                }
                break;
        }
    }
}
