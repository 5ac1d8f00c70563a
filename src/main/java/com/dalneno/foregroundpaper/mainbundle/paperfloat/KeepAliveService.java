package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * Runs for the keep-alive job scheduled by PaperFloatService. Each run calls
 * PaperFloatLauncher.startService.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        PaperFloatLauncher.startService(this);
        // The work is done once the service is asked to start, so returning false ends this run.
        // Returning false from onStopJob tells the scheduler not to reschedule this run.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
