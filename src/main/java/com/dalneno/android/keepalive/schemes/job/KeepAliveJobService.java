/*
 * Job run by each period of the job that JobSchedulerScheme schedules: every run starts the daemon
 * service through KeepAliveHelper and ends at once.
 */
package com.dalneno.android.keepalive.schemes.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.util.KLog;
import com.dalneno.android.keepalive.util.KeepAliveHelper;

/**
 * JobSchedulerScheme的任务：每次运行唤醒守护服务（进而唤醒app服务）
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        KLog.d(Constants.TAG, "KeepAliveJobService::onStartJob()");
        KeepAliveHelper.startDaemonService(this);
        // False tells the scheduler the work is already done, so no jobFinished call is needed and
        // the job waits for its next period.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks for no reschedule when the system stops the job, since nothing is left
        // running.
        return false;
    }
}
