/*
 * Registers a periodic job with the platform JobScheduler that runs KeepAliveJobService, and
 * cancels it again by the same id. One instance is built lazily from the application context, so
 * any context passed to later getInstance calls is ignored. enable uses the period from
 * KeepAlive.getServicePeriod and reports true only when the scheduler accepts the job, while
 * disable always reports true.
 */
package com.dalneno.android.keepalive.schemes.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.android.keepalive.interfaces.IKeepAliveScheme;
import com.dalneno.android.keepalive.util.KLog;

/**
 * JobScheduler保活机制：周期任务唤醒守护服务
 */
public class JobSchedulerScheme implements IKeepAliveScheme {
    /**
     * Shared by every caller; it holds the application context, so the static field keeps no
     * activity alive.
     */
    private static JobSchedulerScheme instance;
    private Context mContext;

    private JobSchedulerScheme(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static JobSchedulerScheme getInstance(Context context) {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (JobSchedulerScheme.class) {
                if (instance == null) {
                    instance = new JobSchedulerScheme(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean enable(String... strings) {
        KLog.d(Constants.TAG, "JobSchedulerScheme::enable()");
        // JobScheduler exists only from API 21, so older systems get false and nothing is
        // scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            JobInfo jobInfo = new JobInfo.Builder(Constants.JOB_SERVICE_ID,
                    new ComponentName(mContext, KeepAliveJobService.class))
                    .setPeriodic(KeepAlive.getServicePeriod())
                    .build();
            JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Scheduling again with the same JOB_SERVICE_ID replaces the earlier job instead of
            // adding a second one.
            return scheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS;
        } catch (Exception e) {
            KLog.e(Constants.TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean disable() {
        KLog.d(Constants.TAG, "JobSchedulerScheme::disable()");
        // Cancels by the id used in enable; below API 21 nothing can have been scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(Constants.JOB_SERVICE_ID);
        }
        return true;
    }
}
