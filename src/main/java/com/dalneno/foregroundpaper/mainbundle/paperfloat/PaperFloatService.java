/*
 * Long-running service that owns the floating paper view and carries out commands sent to it as
 * start intents. Callers put one of the ACTION_* strings under EXTRA_ACTION and any data under
 * EXTRA_PARAMS. onStartCommand routes each command to PaperFloatView, or to posting or removing
 * the foreground notification. onCreate also schedules a periodic KeepAliveService job, which
 * calls PaperFloatLauncher.startService, and registers the eight-hourly alive-report receiver that
 * onDestroy unregisters. On API 18 to 24, posting the foreground notification also starts
 * HiddenNotificationService, which posts and removes a notification under the same id.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.DeviceInfo;

import java.util.List;

public class PaperFloatService extends Service {

    /**
     * Intent extra keys. EXTRA_ACTION holds the command. EXTRA_PARAMS holds a JSON array of
     * PaperConfig for ACTION_UPDATE_CONFIG, or a string list for the package black/white list
     * actions. EXTRA_EDIT_INDEX is read only with ACTION_UPDATE_CONFIG and defaults to -1.
     */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_EDIT_INDEX = "EDIT_INDEX";
    public static final String ACTION_UPDATE_CONFIG = "Update";
    public static final String ACTION_SET_PKG_WHITE_LIST = "SetPkgWhiteList";
    public static final String ACTION_SET_PKG_BLACK_LIST = "SetPkgBlackList";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "StopForegroundService";
    public static final String ACTION_START_FOREGROUND_SERVICE = "StartForegroundService";
    public static final String ACTION_OFF = "Off";
    public static final String ACTION_KEEP_ALIVE = "KeepAlive";

    /**
     * Created once in onCreate and kept for the service's lifetime; ACTION_OFF releases it without
     * stopping the service.
     */
    private PaperFloatView paperFloatView;

    private AliveReportReceiver aliveReportReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        paperFloatView = new PaperFloatView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleKeepAliveJob();
        }
        // A registration failure is only logged, leaving aliveReportReceiver null so that
        // onDestroy skips unregistering.
        try{
            aliveReportReceiver = AliveReportReceiver.registerAliveReport(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(aliveReportReceiver != null){
            unregisterReceiver(aliveReportReceiver);
            aliveReportReceiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system recreates this sticky service after killing it; in
        // that case no command runs.
        if (intent != null) {
            String action = intent.getStringExtra(EXTRA_ACTION);
            if (action != null) {
                // Turning off releases the view and drops the foreground notification, but the
                // service keeps running because stopSelf is not called.
                if (ACTION_OFF.equals(action)) {
                    paperFloatView.release();
                    stopForeground(true);
                } else {
                    switch (action) {
                        // Nothing to do: starting the service with this action is enough to create
                        // it if it was not running.
                        case ACTION_KEEP_ALIVE:
                            Log.d("PaperFloatService", "onStartCommand: " + action);
                            break;
                        case ACTION_STOP_FOREGROUND_SERVICE:
                            stopForeground(true);
                            break;
                        case ACTION_START_FOREGROUND_SERVICE:
                            startForegroundNotification();
                            break;
                        case ACTION_SET_PKG_BLACK_LIST:
                            paperFloatView.setBlackPkgSet(intent.getStringArrayListExtra(EXTRA_PARAMS));
                            break;
                        case ACTION_SET_PKG_WHITE_LIST:
                            paperFloatView.setWhitePkgSet(intent.getStringArrayListExtra(EXTRA_PARAMS));
                            break;
                        case ACTION_UPDATE_CONFIG:
                            String paramsStr = intent.getStringExtra(EXTRA_PARAMS);
                            // For example, params "[]" parses to an empty list and the whole
                            // command is ignored. A non-empty list is applied with the given edit
                            // index, and the notification is re-posted only when the
                            // foreground-service preference is on.
                            int editIndex = intent.getIntExtra(EXTRA_EDIT_INDEX, -1);
                            List<PaperConfig> paperConfigs = JSON.parseArray(paramsStr, PaperConfig.class);
                            if (paperConfigs != null && !paperConfigs.isEmpty()) {
                                paperFloatView.updateConfigs(paperConfigs, editIndex);
                                if (AppPreferences.isEnableForegroundService()) {
                                    startForegroundNotification();
                                }
                            }
                            break;
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleKeepAliveJob() {
        // Job id 1 is reused, so each onCreate replaces the earlier job rather than adding
        // another. setPersisted keeps the job across reboots, and the requested period is 3000 ms.
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(this, KeepAliveService.class));
        builder.setPeriodic(3000);
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A missing scheduler is reported as error 200000, tagged "manufacturer(model)".
        // Exceptions from scheduling are only logged.
        if(jobScheduler == null){
            StatsReporter2.reportError(this,200000, DeviceInfo.getManufacturer() + "(" + DeviceInfo.getModel() +")");
        }else {
            try {
                jobScheduler.schedule(builder.build());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void startForegroundNotification() {
        // Applies from API 18 up to 24, since N_MR1 is 25 and the upper bound is exclusive. If the
        // helper fails to start, error 200001 is reported and the notification is still posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Intent hiddenIntent = new Intent(this, HiddenNotificationService.class);
            try{
                startService(hiddenIntent);
            }catch (Exception e){
                e.printStackTrace();
                StatsReporter2.reportError(this,200001, DeviceInfo.getManufacturer() + "(" + DeviceInfo.getModel() +")");
            }
        }
        showForegroundNotification(this);
    }

    private static void showForegroundNotification(Service context) {
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, new Intent(context, FPMainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.fp_app_name))
                .setContentText(context.getString(R.string.fp_foreground_service_desc))
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.fp_icon)
                .setTicker(context.getString(R.string.app_name)).setContentIntent(pendingIntent)
                .getNotification();
        // HiddenNotificationService also posts under id 1234 through this same method.
        context.startForeground(1234, notification);
    }

    /**
     * Helper started only by startForegroundNotification. Within a single onStartCommand it makes
     * itself foreground with the same notification and id, removes that notification with
     * stopForeground(true), and stops itself.
     */
    public static class HiddenNotificationService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            PaperFloatService.showForegroundNotification(this);
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
