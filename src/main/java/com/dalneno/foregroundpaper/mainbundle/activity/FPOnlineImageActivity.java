/*
 * Screen that hosts OnlineImageFragment and reports event 101000 each time it is created. The
 * toolbar's downloaded button reports event 101003 and opens FPLocalImageActivity on top of this
 * screen.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.OnlineImageFragment;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

public class FPOnlineImageActivity extends FPBaseActivity {

    private OnlineImageFragment imageFragment = new OnlineImageFragment();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FPOnlineImageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_activity_online_image);
        replaceFragment(R.id.fp_paging_view_container, imageFragment);
        // setupToolbar must run after setContentView, because it looks up iv_downloaded in this
        // screen's layout.
        setupToolbar();

        StatsReporter2.reportEvent(this, 101000);
    }

    private void setupToolbar() {
        findViewById(R.id.iv_downloaded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter2.reportEvent(FPOnlineImageActivity.this, 101003);
                openDownloaded();
            }
        });
    }

    private void openDownloaded() {
        // Launched with this activity as the caller, so FPLocalImageActivity is pushed above this
        // screen.
        FPLocalImageActivity.launch(FPOnlineImageActivity.this);
    }
}
