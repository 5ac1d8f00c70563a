/*
 * Drives the keep-alive library through MainApplication's private initKeepAlive, called by
 * reflection, and follows what each scheme starts. Those schemes are a finishing activity, the
 * foreground sync service with its account and automatic sync, a scheduled job, the one-pixel
 * activity on screen off, and the period alarm and sync, which lead back to PaperFloatService. The
 * second test covers the app's own KeepAliveService job and the alive report alarm, which logs
 * only once a background config is applied. The helpers drain Robolectric's queues of started
 * services and activities and find scheduled alarms by intent.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.android.keepalive.schemes.job.KeepAliveJobService;
import com.dalneno.android.keepalive.schemes.onepixel.activity.OnePixelAliveActivity;
import com.dalneno.android.keepalive.schemes.sync.SyncService;
import com.dalneno.foregroundpaper.AppTestCase;
import com.dalneno.foregroundpaper.Harness;
import com.dalneno.foregroundpaper.MainApplication;
import com.dalneno.foregroundpaper.mainbundle.common.PaperConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive library as MainApplication starts it, and the app's own keep-alive parts. */
public class KeepAliveTest extends AppTestCase {

    /**
     * The same authority is checked for automatic sync and passed to onPerformSync, so both refer
     * to one provider.
     */
    private static final String AUTHORITY = "com.dalneno.foregroundpaper.keepalive.provider";

    @Test
    public void initEnablesEachSchemeAndTheyRestartTheAppService() throws Exception {
        Application app = Harness.app();
        // KeepAlive's statics outlive the Application: start afresh, then init as MainApplication does.
        Field isInit = KeepAlive.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // Clearing the type list as well means this test sees only the schemes this init
        // registers.
        KeepAlive.getTypeList().clear();
        // Both queues are emptied so the first activity and service read below are the ones init
        // itself asked for.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        // initKeepAlive is private; it is invoked on the test's own Application instance, as
        // MainApplication would call it on itself.
        Method init = MainApplication.class.getDeclaredMethod("initKeepAlive");
        init.setAccessible(true);
        init.invoke(app);

        // The first activity init starts must already be finishing by the time setup completes.
        Activity skip = Harness.startNextActivity();
        assertTrue(skip.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Constants.ACTION_SYNC_SERVICE_INIT, start.getAction());
        // The service is built with init's own intent, so onStartCommand sees the
        // SYNC_SERVICE_INIT action.
        ServiceController<SyncService> syncService = Robolectric.buildService(SyncService.class, start).create().startCommand(0, 0);
        SyncService sync = syncService.get();

        assertEquals(Constants.FOREGROUND_NOTIFICATION_ID, shadowOf(sync).getLastForegroundNotificationId());
        // Exactly one account of this type must exist; a second add by the library would make this
        // 2.
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.dalneno.foregroundpaper.keepalive.account");
        assertEquals(1, accounts.length);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], AUTHORITY));
        assertEquals(KeepAliveJobService.class.getName(), app.getSystemService(JobScheduler.class)
                .getPendingJob(Constants.JOB_SERVICE_ID).getService().getClassName());

        // Screen off starts the one-pixel activity; screen on closes it.
        PowerManager power = app.getSystemService(PowerManager.class);
        // The power state is set to match each broadcast before it is sent.
        shadowOf(power).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers sendBroadcast on the main looper, so it must be idled before the
        // receivers have run.
        shadowOf(Looper.getMainLooper()).idle();
        Activity pixel = Harness.startNextActivity();
        assertTrue(pixel instanceof OnePixelAliveActivity);
        assertFalse(pixel.isFinishing());
        shadowOf(power).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pixel.isFinishing());

        // The period alarm and a sync each lead to the app service.
        alarm(SyncService.class.getName()).send();
        assertAppServiceStarted(sync);
        // syncAdapter is private, so it is read through field(), which also searches superclasses;
        // the sync is then run directly, as the sync framework would.
        AbstractThreadedSyncAdapter adapter = (AbstractThreadedSyncAdapter) OverlayServiceTest.field(sync, "syncAdapter");
        adapter.onPerformSync(accounts[0], new Bundle(), AUTHORITY, null, new SyncResult());
        assertAppServiceStarted(sync);

        // A sync service created after the first one's end goes foreground itself.
        syncService.destroy();
        // The new instance is built with the same init intent after the first was destroyed and
        // must call startForeground again on its own.
        SyncService again = Robolectric.buildService(SyncService.class, start).create().startCommand(0, 0).get();
        assertEquals(Constants.FOREGROUND_NOTIFICATION_ID, shadowOf(again).getLastForegroundNotificationId());
    }

    @Test
    public void appJobStartsTheOverlayServiceAndAliveReportNeedsABackground() throws Exception {
        Application app = Harness.app();
        // Creating the service is enough to schedule job id 1 for KeepAliveService.
        Robolectric.buildService(PaperFloatService.class).create();
        assertEquals(KeepAliveService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(1).getService().getClassName());
        // Cleared so the next started service read below is the one onStartJob asks for.
        shadowOf(app).clearStartedServices();
        // The run ends at once: the job holds nothing after asking for the service.
        assertFalse(Robolectric.buildService(KeepAliveService.class).create().get().onStartJob(null));
        assertEquals(PaperFloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        alarm(AliveReportReceiver.ACTION_REPORT_ALIVE).send();
        shadowOf(Looper.getMainLooper()).idle();
        // Without an applied background config the report alarm logs nothing, so the count stays
        // 0.
        assertEquals(0, alive());
        PaperConfig background = new PaperConfig();
        // 65537 is the type OverlayServiceTest builds as an ImageBackgroundLayer.
        background.setType(65537);
        new PaperConfigManager().applyConfig(background, null);
        alarm(AliveReportReceiver.ACTION_REPORT_ALIVE).send();
        shadowOf(Looper.getMainLooper()).idle();
        // Log items accumulate over the test, so the count is cumulative: 0 before the config, 1
        // after one more alarm.
        assertEquals(1, alive());
    }

    /** Follows the library's starts (skip activity, sync service) until it asks for the app service. */
    private static void assertAppServiceStarted(SyncService sync) throws Exception {
        // Each of up to five rounds drains every queued service start, feeding the library's own
        // starts back into sync.onStartCommand (which may queue more), and then consumes one
        // started activity. It returns at the first PaperFloatService start, which must carry the
        // action "KeepAlive".
        for (int i = 0; i < 5; i++) {
            Intent intent;
            while ((intent = shadowOf(Harness.app()).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(PaperFloatService.class.getName())) {
                    assertEquals("KeepAlive", intent.getAction());
                    return;
                }
                sync.onStartCommand(intent, 0, 0);
            }
            Harness.startNextActivity();
        }
        throw new AssertionError("PaperFloatService was not started");
    }

    private static int alive() {
        int count = 0;
        // Only messages exactly equal to "alive" under the StatsReporter2 tag are counted; other
        // lines under that tag are ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter2")) {
            count += "alive".equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    /** The operation of the alarm whose intent has this action or component class. */
    private static PendingIntent alarm(String match) {
        // The first scheduled alarm that matches wins. When none matches the result is null, so a
        // caller's send() throws NullPointerException.
        AlarmManager alarms = Harness.app().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The action is tried first; the component is null-checked because an implicit intent
            // has none.
            if (match.equals(intent.getAction())
                    || intent.getComponent() != null && match.equals(intent.getComponent().getClassName())) {
                return alarm.operation;
            }
        }
        return null;
    }
}
