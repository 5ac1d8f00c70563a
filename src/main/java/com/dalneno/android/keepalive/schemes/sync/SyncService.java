/*
 * Daemon service with two start paths and one bind path. A start whose intent carries
 * ACTION_SYNC_SERVICE_INIT turns on every scheme listed by KeepAlive.getTypeList and sets a
 * repeating alarm that restarts this same service without that action. Any other start, including
 * an alarm firing or a sticky restart with a null intent, starts the app service. Binding with
 * ACTION_SYNC_SERVICE returns the sync adapter's binder, and each sync it runs calls
 * KeepAliveHelper.startDaemonService.
 */
package com.dalneno.android.keepalive.schemes.sync;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.android.keepalive.enums.KeepAliveType;
import com.dalneno.android.keepalive.schemes.foreground.ForegroundServiceScheme;
import com.dalneno.android.keepalive.schemes.job.JobSchedulerScheme;
import com.dalneno.android.keepalive.schemes.onepixel.OnePixelAliveScheme;
import com.dalneno.android.keepalive.util.KLog;
import com.dalneno.android.keepalive.util.KeepAliveHelper;

/**
 * 守护服务：初始化时开启各保活方案并定时唤醒app服务；其它方式唤醒时启动app服务；绑定时提供SyncAdapter
 */
public class SyncService extends Service {

    /**
     * Built in onCreate from the application context, before any bind can ask for its binder.
     */
    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.d(Constants.TAG, "SyncService::onStartCommand()");
        // Only the init action enables schemes and sets the alarm; a repeated init start repeats
        // both, and the alarm's matching PendingIntent makes setRepeating replace the earlier
        // alarm instead of adding one.
        if (intent != null && Constants.ACTION_SYNC_SERVICE_INIT.equals(intent.getAction())) {
            enableSchemes();
            scheduleDaemonAlarm();
        } else {
            // Null intents land here too, since START_STICKY restarts deliver none.
            KeepAliveHelper.startAppService(this);
        }
        // If the process is killed the system recreates the service and calls onStartCommand again
        // with a null intent, which takes the else branch.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any other action, or a null intent, gets no binder and so no connection.
        if (intent != null && Constants.ACTION_SYNC_SERVICE.equals(intent.getAction())) {
            return syncAdapter.getSyncAdapterBinder();
        }
        return null;
    }

    private void enableSchemes() {
        // A type listed twice is enabled twice; a type with no case here is skipped without
        // notice.
        for (KeepAliveType type : KeepAlive.getTypeList()) {
            switch (type) {
                case ONE_PIXCEL_ACTIVITY:
                    OnePixelAliveScheme.getInstance(this).enable();
                    break;
                case FOREGROUND:
                    ForegroundServiceScheme.getInstance(this, this).enable();
                    break;
                case ACCOUNT_SYNC:
                    AccountSyncScheme.getInstance(this).enable();
                    break;
                case JOB_SCHEDULER:
                    JobSchedulerScheme.getInstance(this).enable();
                    break;
            }
        }
    }

    /**
     * 每个主服务轮询间隔唤醒一次本服务（非初始化启动），由它启动app服务
     */
    private void scheduleDaemonAlarm() {
        try {
            // The intent has no action, so each alarm start takes the else branch of
            // onStartCommand and starts the app service rather than running init again.
            PendingIntent pi = PendingIntent.getService(this, Constants.SYNC_DAEMON_PENDING_ID,
                    new Intent(this, SyncService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The first alarm fires one period from now and then once per period: with period
            // 60000 and elapsedRealtime 1000000, fires come at 1060000, 1120000 and so on.
            // ELAPSED_REALTIME_WAKEUP counts time in deep sleep and wakes the device.
            long period = KeepAlive.getServicePeriod();
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + period, period, pi);
        } catch (Exception e) {
            KLog.e(Constants.TAG, e.getMessage());
        }
    }

    /**
     * Built with autoInitialize true; a sync does no data work and only starts the daemon service.
     */
    private static class SyncAdapter extends AbstractThreadedSyncAdapter {

        SyncAdapter(Context context) {
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            KLog.d(Constants.TAG, "SyncService::onPerformSync()");
            KeepAliveHelper.startDaemonService(getContext());
        }
    }
}
