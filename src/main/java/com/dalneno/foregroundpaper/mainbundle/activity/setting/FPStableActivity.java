/*
 * Opens the stability settings screen: open starts it from any activity, and onCreate sets the
 * layout and hands the list view to a new AutoStartController, which gets this activity as its
 * context.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.AutoStartController;

/**
 * 稳定性设置: the rows and their actions come from AutoStartController.
 */
public class FPStableActivity extends FPBaseActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, FPStableActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_stable);
        new AutoStartController(this).bindListView((ListView) findViewById(R.id.lv_listview));
    }
}
