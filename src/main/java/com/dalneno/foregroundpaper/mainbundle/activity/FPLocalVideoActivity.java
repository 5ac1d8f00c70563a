/*
 * Screen that hosts LocalVideoFragment in its paging container and reports event 104000 each time
 * it is created. launch starts it from any Activity with a plain explicit intent, and
 * FPOnlineVideoActivity uses it for its downloaded button.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.LocalVideoFragment;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

public class FPLocalVideoActivity extends FPBaseActivity {

    private LocalVideoFragment videoFragment = new LocalVideoFragment();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FPLocalVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_activity_local_video);
        // setContentView must run first, because the fragment container lives in
        // fp_activity_local_video.
        replaceFragment(R.id.fp_paging_view_container, videoFragment);

        StatsReporter2.reportEvent(this, 104000);
    }
}
