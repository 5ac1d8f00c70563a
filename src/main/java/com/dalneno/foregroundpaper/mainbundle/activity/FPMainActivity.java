/*
 * Main screen with three ViewPager tabs (wallpaper, effects, settings), a question button that
 * opens the visual effect preview, and a ShareController that shows the share dialog and reports
 * results through the ShareListener callbacks. Other screens reach it through launchWithAction,
 * whose action extra handleIntentAction reads on create and on every new intent and routes to
 * WallpaperFragment. Activity results go one of three ways: request 135 only records a flag, the
 * image-pick request goes to WallpaperFragment, and everything else goes to the controller. On
 * every resume a PermissionDialog blocks the screen while usage access or the overlay permission
 * is missing, and onPause dismisses it.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseMainActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.TabFragmentAdapter;
import com.dalneno.foregroundpaper.mainbundle.common.NetworkChecker;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.controller.ShareController;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.EffectFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.SettingFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.WallpaperFragment;
import com.dalneno.foregroundpaper.mainbundle.model.TabFragmentModel;
import com.dalneno.foregroundpaper.mainbundle.views.PermissionDialog;
import com.dalneno.foregroundpaper.share.ShareManager;
import com.dalneno.foregroundpaper.stats.StatsReporter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar + 底部3个Tab ( 透明壁纸 + 更多特效 + 软件设置)
 */
public class FPMainActivity extends FPBaseMainActivity implements ShareManager.ShareListener {

    /**
     * Default value of the action extra. handleIntentAction ignores it, and clearActionExtra
     * writes it back after handling.
     */
    public static final int NO_ACTION = 0;
    public static final String Pick_Action_Key = "action";

    private WallpaperFragment wallpaperFragment = new WallpaperFragment();
    private EffectFragment effectFragment = new EffectFragment();
    private SettingFragment settingFragment = new SettingFragment();

    private ShareController controller;

    private PermissionDialog dialog;
    /**
     * Set only by a result for request 135 on API 26 and up. The next onResume reads it and resets
     * it, so it affects at most one dialog.
     */
    private boolean returnedFromOverlayRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fp_activity_main);
        // The tabs are set up before the intent action is handled, and the controller is built
        // last. onNewIntent, onActivityResult and onDestroy all call controller, so it must exist
        // once onCreate finishes.
        setupTabs();
        handleIntentAction();
        bindQuestionButton();
        initController();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntentAction, which reads getIntent(). Without it, the
        // old intent's action would be read again.
        setIntent(intent);
        controller.onNewIntent(intent);
        handleIntentAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 135 are not forwarded anywhere. Below API 26 they are dropped
        // entirely.
        if (requestCode == 135) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                returnedFromOverlayRequest = true;
            }
        } else if (requestCode == WallpaperController.REQUEST_PICK_IMAGE) {
            wallpaperFragment.onReceiveForward(this, data);
        } else {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. The dialog appears when usage access or the overlay permission
        // is missing. Back cannot cancel it, and it is ignorable only right after a return from
        // request 135.
        if (!NetworkChecker.hasUsageStatsPermission(this) || !NetworkChecker.isOverlayPermissionHandled(this)) {
            dialog = new PermissionDialog(this);
            dialog.setCancelable(false);
            dialog.setIgnorable(returnedFromOverlayRequest);
            dialog.show();
        }
        // Reset on every resume, whether or not the dialog was shown.
        returnedFromOverlayRequest = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause and its field is cleared, so each resume builds a fresh
        // dialog instead of reusing one.
        dismissProgress();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
    }

    private void initController() {
        controller = new ShareController(R.drawable.fp_icon);
        controller.attach(this);
        controller.setShareListener(this);
        // The launch intent goes to the controller here. Later intents reach it through
        // onNewIntent.
        controller.handleIntent(getIntent());
    }

    //绑定问号按钮点击
    private void bindQuestionButton() {
        findViewById(R.id.iv_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeixinPreview();
            }
        });
    }

    private void openWeixinPreview() {
        StatsReporter2.reportEvent(this, 100001, "微信预览");
        FPWeiXinVisualEffectActivity.start(this);
    }

    private void setupTabs() {
        List<TabFragmentModel> tabs = new ArrayList<TabFragmentModel>();

        TabFragmentModel tab0 = new TabFragmentModel();
        tab0.setFragment(wallpaperFragment);
        tab0.setTabButton(findViewById(R.id.fp_tv_wallpaper));
        tab0.setDescription("透明壁纸");
        tabs.add(tab0);

        TabFragmentModel tab1 = new TabFragmentModel();
        tab1.setFragment(effectFragment);
        tab1.setTabButton(findViewById(R.id.fp_tv_effect));
        tab1.setDescription("更多特效");
        tabs.add(tab1);

        TabFragmentModel tab2 = new TabFragmentModel();
        tab2.setDescription("软件设置");
        tab2.setFragment(settingFragment);
        tab2.setTabButton(findViewById(R.id.fp_tv_setting));
        tabs.add(tab2);


        ViewPager pager = (ViewPager) findViewById(R.id.fp_fragment_viewpager);
        // With three tabs, a limit of 3 keeps every tab's fragment alive while swiping instead of
        // destroying off-screen pages.
        pager.setOffscreenPageLimit(tabs.size());
        final TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), tabs, pager);
        adapter.setTabListener(new TabFragmentAdapter.TabListener() {
            @Override
            public void onTabSelected(TabFragmentModel model) {
                StatsReporter2.reportEvent(FPMainActivity.this, 108000, model.getDescription());
                model.getTabButton().setSelected(true);
            }

            @Override
            public void onTabUnselected(TabFragmentModel model) {
                model.getTabButton().setSelected(false);
            }
        });
        pager.setAdapter(adapter);
        // Starts on the wallpaper tab. The listener above reports event 108000 with the tab
        // description and toggles the tab button's selected state.
        adapter.selectTab(0);
    }

    private void handleIntentAction() {
        if (wallpaperFragment == null) return;

        Intent intent = getIntent();
        int action = intent.getIntExtra(Pick_Action_Key, NO_ACTION);
        // Actions 1001 and 1002 report 100005 and pass the intent to onReceiveForward. Actions
        // 1003 and 1004 report 100006 and use onReceiveIntent. NO_ACTION or any other value does
        // nothing. Example: FPVideoPreviewActivity launches with 1003, so its local video path
        // ends up in onReceiveIntent.
        switch (action) {
            case 1001:
            case 1002:
                StatsReporter2.reportEvent(this, 100005);
                wallpaperFragment.onReceiveForward(this, intent);
                break;
            case 1003:
            case 1004:
                StatsReporter2.reportEvent(this, 100006);
                wallpaperFragment.onReceiveIntent(this, intent);
                break;
        }
        clearActionExtra();
    }

    private void clearActionExtra() {
        Intent intent = getIntent();
        // Overwrites the action in the current intent, so reading the same intent again finds
        // NO_ACTION and does nothing.
        intent.putExtra(Pick_Action_Key, NO_ACTION);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing FPMainActivity. The
     * path and resId travel as "WallpaperPath" and "CvResId" inside the intent that
     * handleIntentAction passes to the fragment.
     */
    public static void launchWithAction(Activity activity, int action, String path, long resId) {
        Intent intent = new Intent(activity, FPMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Pick_Action_Key, action);
        intent.putExtra("WallpaperPath", path);
        intent.putExtra("CvResId", resId);
        activity.startActivity(intent);
    }

    /**
     * 打开分享弹窗
     */
    public void showShareDialog() {
        controller.showShareDialog();
    }


    //region 分享回调

    @Override
    public void onShareSuccess() {
        // Records the share in ConfigStore under "SharedApp", then notifies effectFragment. Each
        // of the three share callbacks reports event 120006 with its outcome label and shows a
        // short toast.
        ConfigStore.getInstance().put("SharedApp", true);
        effectFragment.onAppShared();
        StatsReporter2.reportEvent(this, 120006, "成功");
        Toast.makeText(this, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareCancel() {
        StatsReporter2.reportEvent(this, 120006, "取消");
        Toast.makeText(this, "\u5206\u4eab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareFailed(String msg) {
        StatsReporter2.reportEvent(this, 120006, "失败");
        Toast.makeText(this, "\u5206\u4eab\u5931\u8d25:" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the permission dialog created in onResume if it is showing, and clears the
     * reference either way.
     */
    private void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
    //endregion

}
