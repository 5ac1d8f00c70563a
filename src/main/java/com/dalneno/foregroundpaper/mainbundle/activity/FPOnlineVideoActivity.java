/*
 * Screen that hosts OnlineVideoFragment and reports event 103000 each time it is created. The
 * toolbar's downloaded button reports event 103003 and opens FPLocalVideoActivity on top of this
 * screen.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.OnlineVideoFragment;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

public class FPOnlineVideoActivity extends FPBaseActivity {

    private OnlineVideoFragment videoFragment = new OnlineVideoFragment();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FPOnlineVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_activity_online_video);
        replaceFragment(R.id.fp_paging_view_container, videoFragment);
        // setupToolbar must run after setContentView, because it looks up iv_downloaded in
        // fp_activity_online_video.
        setupToolbar();

        StatsReporter2.reportEvent(this, 103000);
    }

    private void setupToolbar() {
        findViewById(R.id.iv_downloaded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter2.reportEvent(FPOnlineVideoActivity.this, 103003);
                openDownloaded();
            }
        });
    }

    private void openDownloaded() {
        // Launched with this activity as the caller, so FPLocalVideoActivity is pushed above this
        // screen.
        FPLocalVideoActivity.launch(FPOnlineVideoActivity.this);
    }

}
