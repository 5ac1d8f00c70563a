/*
 * Screen for choosing apps through SelectAppFragment, with search, select-all and invert-selection
 * buttons. The activity and the fragment share one AppSelectController. The fragment is bound to
 * it before being added, and each button reports event 106001 with its label, then calls the
 * matching controller method. launchIfAllowed is the entry point and opens the screen only when
 * NetworkChecker reports a Wi-Fi connection.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.common.NetworkChecker;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.fragment.SelectAppFragment;
import com.dalneno.foregroundpaper.mainbundle.views.toolbar.FPToolBar;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

/**
 * 自定义应用列表 (搜索 + 全选 + 反选)
 */
public class FPSelectAppActivity extends FPBaseActivity {

    private SelectAppFragment appFragment = new SelectAppFragment();
    private AppSelectController controller = new AppSelectController();

    public static void launchIfAllowed(Activity activity) {
        // When isWifiConnected returns false, nothing is started and the caller gets no feedback.
        if (NetworkChecker.isWifiConnected(activity)) {
            Intent intent = new Intent(activity, FPSelectAppActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_select_app);

        StatsReporter2.reportEvent(this, 106000);
        // Binding happens before replaceFragment, so the fragment already holds the controller
        // when it is attached.
        appFragment.bindController(controller);
        replaceFragment(R.id.fp_app_list_container, appFragment);

        setupToolbar();
        bindButtons();
    }

    private void setupToolbar() {
        // The bottom line is hidden only when the toolbar is an FPToolBar. Any other toolbar is
        // left unchanged.
        if (getToolbar() instanceof FPToolBar) {
            FPToolBar toolBar = (FPToolBar) getToolbar();
            toolBar.setBottomLineGone(true);
        }
    }

    private void bindButtons() {
        findViewById(R.id.fp_tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearch();
            }
        });

        findViewById(R.id.fp_tv_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectAll();
            }
        });

        findViewById(R.id.fp_tv_toggle_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleSelect();
            }
        });
    }

    private void onSearch() {
        StatsReporter2.reportEvent(this, 106001, "搜索");
        // search is given the activity, while selectAll and toggleSelect take no arguments.
        controller.search(this);
    }

    private void onSelectAll() {
        StatsReporter2.reportEvent(this, 106001, "全选");
        controller.selectAll();
    }

    private void onToggleSelect() {
        StatsReporter2.reportEvent(this, 106001, "反选");
        controller.toggleSelect();
    }
}
