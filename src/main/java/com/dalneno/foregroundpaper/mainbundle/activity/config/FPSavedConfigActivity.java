/*
 * Screen with no logic of its own: launch starts it from any activity, and onCreate sets the
 * layout and then places a SavedConfigFragment in the paging container.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.SavedConfigFragment;

/**
 * Hosts SavedConfigFragment, the list of saved configs, in the paging container.
 */
public class FPSavedConfigActivity extends FPBaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FPSavedConfigActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_saved_config);
        // A fresh fragment is created every time onCreate runs, including when the activity is
        // recreated.
        replaceFragment(R.id.fp_paging_view_container, new SavedConfigFragment());
    }
}
