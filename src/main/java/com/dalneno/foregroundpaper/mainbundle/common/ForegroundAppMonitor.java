/*
 * Polls every 500 ms for the package in the foreground and tells a listener only when it differs
 * from the last one seen. The constructor builds a CountdownTimer whose ticks call
 * checkForeground. start and stop switch the timer on and off, and start is guarded so repeated
 * calls do nothing. The lookup itself is static: on Lollipop and above it scans the last four
 * hours of usage events for the latest move to foreground, and below that it reads the top task
 * from ActivityManager. The last package seen is kept in foregroundPackage.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.countdown.timer.CountdownTimer;
import com.dalneno.foregroundpaper.config.AppContext;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 前台应用监听，每0.5秒检测一次
 */
public class ForegroundAppMonitor {

    private static final String TAG = "ActivityMonitor";

    /**
     * Public and static, so it turns the debug logs on or off for every instance and for the
     * static lookups.
     */
    public static boolean debugLogging = false;

    private ForegroundListener listener;

    private CountdownTimer poller;
    /**
     * Starts null, so the first non-null result of a poll always counts as a change.
     */
    private String foregroundPackage = null;
    private boolean running = false;

    public ForegroundAppMonitor(ForegroundListener listener) {
        this.listener = listener;
        buildPoller();
    }

    public void start() {
        if (!running) {
            running = true;
            poller.start();
        }
    }

    /**
     * Unlike start, this is not guarded: it stops the timer even if the timer was never started.
     * foregroundPackage is kept, so after a restart the same package is not reported again.
     */
    public void stop() {
        running = false;
        poller.stop();
    }

    public String getForegroundPackage() {
        return this.foregroundPackage;
    }

    private void buildPoller() {
        // Ticks every 500 ms for up to Integer.MAX_VALUE ticks. When a tick reports a remainder of
        // 0, the timer is restarted so polling keeps going.
        poller = CountdownTimer.builder().interval(500).count(Integer.MAX_VALUE).timeUnit(TimeUnit.MILLISECONDS).onNext(new Consumer<Long>() {
            @Override
            public void accept(Long remainder) throws Exception {
                checkForeground();
                if (remainder == 0) {
                    poller.restart();
                }
            }
        }).build();
    }

    /**
     * Runs on every tick. Null results are ignored, and the listener fires only when the package
     * string changes, so staying in one app produces a single callback.
     */
    private void checkForeground() {
        String packageName = queryForegroundPackage(AppContext.getContext());
        if (packageName != null && !packageName.equals(foregroundPackage)) {
            foregroundPackage = packageName;
            if (listener != null) {
                listener.onForegroundChanged(this, packageName);
            }
        }
    }

    public interface ForegroundListener {
        // 前台应用改变
        void onForegroundChanged(ForegroundAppMonitor monitor, String foregroundPackage);
    }

    /**
     * 查询前台应用
     */
    public static String queryForegroundPackage(Context context) {
        // The window reaches four hours back from now: 4 × 60 × 60000 = 14,400,000 ms.
        final long ONE_MINUTE = 60000L;  //毫秒
        final long ONE_HOUR = ONE_MINUTE * 60;
        String packageName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long now = System.currentTimeMillis();
            packageName = getLastUsedPackage(context, now - ONE_HOUR * 4, now);
            // A null from the usage lookup becomes an empty string. That null comes from missing
            // usage access, a missing service or no qualifying event.
            if (TextUtils.isEmpty(packageName)) {
                packageName = "";
            }
        } else {
            packageName = getTopActivityPackage(context);
        }
        return packageName;
    }

    //4.x系统获取栈顶app
    private static String getTopActivityPackage(Context context) {
        // Stays empty if anything in the lookup throws, for example when getRunningTasks returns
        // an empty list and get(0) fails.
        String packageName = "";
        try {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
            if (debugLogging)
                Log.d(TAG, "getForegroundActivityPackageName_4x: " + componentName.getClassName());
            packageName = componentName.getPackageName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packageName;
    }

    private static String getLastUsedPackage(Context context, long startTime, long endTime) {
        String lastUsedPackage = null;
        // Returns null without querying unless NetworkChecker.hasUsageAccess passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NetworkChecker.hasUsageAccess(context)) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            if (null != mUsageStatsManager) {
                UsageEvents usageEvents = mUsageStatsManager.queryEvents(startTime, endTime);
                // One Event object is reused; getNextEvent fills it in place on each pass.
                UsageEvents.Event event = new UsageEvents.Event();

                int eventCount = 0;
                String tempPackageName = null;
                String tempActivityName = null;
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event);
                    eventCount++;
                    int eventType = event.getEventType();
                    // Each qualifying event overwrites the earlier candidates. The winner is the
                    // last move-to-foreground event in iteration order that has a class name and a
                    // positive timestamp; other event types are skipped.
                    if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        String tmpEventClsName = event.getClassName();
                        if (!TextUtils.isEmpty(tmpEventClsName)) {
                            long tmpEventTs = event.getTimeStamp();
                            if (0 < tmpEventTs) {
                                tempActivityName = tmpEventClsName;
                                tempPackageName = event.getPackageName();
                            }
                        }
                    }
                }

                // Both names must be non-empty; otherwise null is returned even though events were
                // read.
                if (!TextUtils.isEmpty(tempPackageName) && !TextUtils.isEmpty(tempActivityName)) {
                    if (debugLogging) {
                        Log.d(TAG, "getLastUsageEvent: pkg = " + tempPackageName + " activity = " + tempActivityName);
                        Log.d(TAG, "getLastUsageEvent: event count = " + eventCount);
                    }
                    lastUsedPackage = tempPackageName;
                }
            }

        }
        return lastUsedPackage;
    }

}
