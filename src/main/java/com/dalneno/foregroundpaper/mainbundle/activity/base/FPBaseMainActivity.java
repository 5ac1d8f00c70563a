/*
 * Base for main-screen activities. It reports stats event 100000 when the activity is created. On
 * every resume it runs the automatic update check and then flushes the update tracker.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.base;

import android.os.Bundle;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.update.SelfUpdater;
import com.dalneno.foregroundpaper.update.UpdateTracker;

/**
 * 程序主界面使用的Activity基类，主要关注数据统计上报及更新检查等功能.
 */
public class FPBaseMainActivity extends FPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatsReporter2.report(FPBaseMainActivity.this, 100000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so coming back to the screen checks
        // again.
        SelfUpdater.getInstance().autoCheckUpdate(this);
        UpdateTracker.getInstance().flush();
    }
}
