/*
 * Runs the main wallpaper screen. Two tabs switch between a property adjust panel and a
 * default-image panel stacked in one container, and a grid of fast entries opens the album, online
 * pages, saving or closing. Config changes arriving in onConfigChanged go to the
 * WallpaperController, whose config applier calls onConfigApplied when done; that clears the click
 * guard and feeds the applied config back to the panel. Broadcasts and intents forwarded by the
 * host are passed straight to the controller. The views, tab lists and loading toast exist only
 * after onCreateView, and the tab and loading methods guard on that.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPOnlineImageActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPOnlineVideoActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.imagetext.ImageTextGridAdapter;
import com.dalneno.foregroundpaper.mainbundle.layout.LayoutAdjuster;
import com.dalneno.foregroundpaper.mainbundle.common.DefaultImageStore;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.controller.LoadingToast;
import com.dalneno.foregroundpaper.mainbundle.controller.apply.ConfigApplyController;
import com.dalneno.foregroundpaper.mainbundle.controller.entry.FastEntryController;
import com.dalneno.foregroundpaper.mainbundle.controller.fastentry.FastEntryDataSource;
import com.dalneno.foregroundpaper.mainbundle.controller.panel.PanelConfigFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.PanelController;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;
import com.dalneno.foregroundpaper.mainbundle.views.DefaultImageView;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperFragment extends Fragment implements LayoutAdjuster.LayoutListener,
        PanelController.OnPanelListener,
        WallpaperController.StateListener,
        WallpaperController.LoadingListener,
        ConfigApplyController.OnApplyListener,
        FastEntryDataSource,
        DefaultImageView.OnImageSelectedListener {

    private PanelController panelController;
    private FastEntryController fastEntryController;
    private LayoutAdjuster layoutAdjuster = new LayoutAdjuster();
    /**
     * Both are created with the fragment, so the constructor can register listeners on the
     * wallpaper controller before any view exists.
     */
    private WallpaperController wallpaperController = new WallpaperController();

    private View rootView;
    /**
     * Both lists are filled in the same order: index 0 is the config tab with the adjust panel,
     * and index 1 is the recommend tab with the default-image panel. selectTab uses one index for
     * both.
     */
    private List<View> tabViews;
    private List<View> configViews;

    /**
     * Created in onCreateView, so loading callbacks arriving earlier are dropped by the null
     * checks in showLoading and hideLoading.
     */
    private LoadingToast loadingToast;

    // not allow click many times
    private boolean clickGuard;

    public WallpaperFragment() {
        wallpaperController.setLoadingListener(this);
        wallpaperController.setStateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fp_fragment_main_wallpaper, container, false);

        rootView = v;
        loadingToast = new LoadingToast(getActivity());
        // setupTabs and setupConfigPanels must run before checkFirstLaunch, because selectTab
        // reads both lists and returns early while tabViews is null. The adjuster's listener is
        // set after setupFastEntryGrid, so fastEntryController already exists whenever
        // onLayoutChanged runs.
        setupTabs();
        setupConfigPanels();
        setupFastEntryGrid();
        bindLayoutAdjuster();
        checkFirstLaunch();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        wallpaperController.getConfigApplier().resume();
    }

    private void bindLayoutAdjuster() {
        layoutAdjuster.setListener(this);
        layoutAdjuster.bindViews(rootView);
    }

    private void selectTab(int index) {
        // Returns early before setupTabs has run or for an index at or past the tab count;
        // configViews has the same two entries, so this bound covers it too.
        if (tabViews == null || index >= tabViews.size()) return;

        highlightTab(tabViews.get(index));
        showOnlyView(configViews.get(index));
    }

    private void setupTabs() {
        List<View> tab = new ArrayList<View>();
        View configTab = rootView.findViewById(R.id.fp_tv_home_config);
        configTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfigTabClick(v);
            }
        });
        tab.add(configTab);

        View recommendTab = rootView.findViewById(R.id.fp_tv_home_recommend);
        recommendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecommendTabClick(v);
            }
        });
        tab.add(recommendTab);

        tabViews = tab;
    }

    private void setupConfigPanels() {
        configViews = new ArrayList<View>();
        FrameLayout adjustPanelContainer = (FrameLayout) rootView.findViewById(R.id.fp_config_container);

        // Clears whatever the layout put in the container, leaving only the two panels added
        // below.
        adjustPanelContainer.removeAllViews();

        panelController = new PanelController(PanelConfigFactory.create());
        panelController.setListener(this);

        // bind panel view
        PropertyAdjustPannel adjustPanel = new PropertyAdjustPannel(getActivity());
        // Both panels fill the container and overlap; showOnlyView decides which one is visible.
        adjustPanelContainer.addView(adjustPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panelController.bindPanel(adjustPanel);

        // bind dataSource
        panelController.bindDataSource(wallpaperController.getDataSource());
        wallpaperController.getConfigApplier().setOnApplyListener(this);        // notify apply config finish

        configViews.add(adjustPanel);

        DefaultImageView defaultImagePanel = new DefaultImageView(getActivity());
        adjustPanelContainer.addView(defaultImagePanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        defaultImagePanel.setListener(this);

        configViews.add(defaultImagePanel);
    }

    private void onConfigTabClick(View v) {
        StatsReporter2.reportEvent(getActivity(), 100002, "调整");
        selectTab(0);
    }

    private void onRecommendTabClick(View v) {
        StatsReporter2.reportEvent(getActivity(), 100002, "推荐");
        selectTab(1);
    }

    private void highlightTab(View tabToHighlight) {
        for (View v : tabViews) {
            v.setSelected(tabToHighlight == v);
        }
    }

    /**
     * The others are hidden with INVISIBLE rather than GONE, so they keep their size. For example,
     * selectTab(1) leaves only the default-image panel visible.
     */
    private void showOnlyView(View viewToShow) {
        for (View v : configViews) {
            if (viewToShow != v) {
                v.setVisibility(View.INVISIBLE);
            }
        }
        viewToShow.setVisibility(View.VISIBLE);
    }

    private void setupFastEntryGrid() {
        GridView gv = (GridView) rootView.findViewById(R.id.fp_fast_entry_grid_content);
        fastEntryController = new FastEntryController(getActivity());
        fastEntryController.bind(gv, this);
        // Each grid cell takes its height from the layout adjuster when its view is created, and
        // onLayoutChanged refreshes the adapter so the cells are redrawn after a change.
        fastEntryController.getAdapter().setOnItemViewCreatedListener(new ImageTextGridAdapter.OnItemViewCreatedListener() {
            @Override
            public void onItemViewCreated(View helper, int position) {
                layoutAdjuster.applyItemHeight(helper);
            }
        });
    }

    @Override
    public void onImageSelected(DefaultImage image) {
        // Skipped when detached, since both the stats call and the apply need the activity.
        if (getActivity() != null) {
            StatsReporter2.reportSimpleEvent(getActivity(), 100003);
            wallpaperController.applyDefaultImage(getActivity(), image);
        }
    }

    @Override
    public void onConfigChanged(PaperConfig config) {

        // While the applier is empty, the first change also prepares the default images and
        // applies image 0 once they are ready. clickGuard blocks further preparations until
        // onConfigApplied clears it; for example, three quick changes on an empty applier start
        // only one. The config itself is applied on every call.
        if (wallpaperController.getConfigApplier().isEmpty() && !clickGuard) {
            clickGuard = true;

            DefaultImageStore.prepareDefaultImages(getActivity(), 0L, new DefaultImageStore.DefaultImagesCallback() {
                @Override
                public void onReady() {
                    DefaultImageStore imageStore = new DefaultImageStore();
                    imageStore.load();

                    DefaultImage first = imageStore.getImage(0);
                    wallpaperController.applyDefaultImage(getActivity(), first);
                }
            });
        }

        wallpaperController.applyConfig(getActivity(), config);
    }

    /**
     * 该方法获取快捷入口的方块编号
     *
     * @return 对应方块的编号列表
     */
    @Override
    public List<Integer> getEntryIds() {
        // Ids start at 1, and createEntryModel and onEntryClick switch over exactly these six
        // values.
        return Arrays.asList(1, 2, 3, 4, 5, 6);
    }

    @Override
    public ImageTextViewModel createEntryModel(int position) {
        // Any value outside 1 to 6 returns a model with no image set.
        ImageTextViewModel model = new ImageTextViewModel();
        switch (position) {
            case 1:
                model.setImageRes(R.drawable.fp_album);
                break;
            case 2:
                model.setImageRes(R.drawable.fp_online_paper);
                break;
            case 3:
                model.setImageRes(R.drawable.fp_tutorial);
                break;
            case 4:
                model.setImageRes(R.drawable.fp_online_video);
                break;
            case 5:
                model.setImageRes(R.drawable.fp_save);
                break;
            case 6:
                model.setImageRes(R.drawable.fp_close_paper);
                break;
        }
        return model;
    }

    /**
     * 当快捷入口中的快捷功能项被点击
     *
     * @param itemId
     */
    @Override
    public void onEntryClick(int itemId) {
        // Ids outside 1 to 6 do nothing.
        switch (itemId) {
            case 1:
                openAlbum();
                break;
            case 2:
                openOnlineWallpaper();
                break;
            case 3:
                openVideoTutorial();
                break;
            case 4:
                openOnlineVideo();
                break;
            case 5:
                saveConfig();
                break;
            case 6:
                closeWallpaper();
                break;
        }
    }

    private void openAlbum() {
        FragmentActivity activity = getActivity();
        StatsReporter2.reportEvent(activity, 100001, "相册选图");
        wallpaperController.pickFromAlbum(activity);
    }

    private void openOnlineWallpaper() {
        FragmentActivity activity = getActivity();
        StatsReporter2.reportEvent(activity, 100001, "在线壁纸");
        FPOnlineImageActivity.launch(activity);
    }

    private void openVideoTutorial() {
        FragmentActivity activity = getActivity();
        StatsReporter2.reportEvent(activity, 100001, "视频教程");
        FPWebViewActivity.startWithStringRes(activity, R.string.fp_video_tutorials,
                R.string.fp_url_video_tutorials);
    }

    private void openOnlineVideo() {
        FragmentActivity activity = getActivity();
        StatsReporter2.reportEvent(activity, 100001, "在线视频");
        FPOnlineVideoActivity.launch(activity);
    }

    private void saveConfig() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            StatsReporter2.reportEvent(activity, 100001, "保存配置");
            wallpaperController.getConfigApplier().saveConfig(getActivity());
        }
    }


    /**
     * 关闭前景壁纸
     */
    private void closeWallpaper() {
        Activity activity = getActivity();
        if (activity != null) {
            StatsReporter2.reportEvent(activity, 100001, "关闭壁纸");
            // The application context is used, so the call does not hold on to this activity.
            wallpaperController.closeWallpaper(activity.getApplicationContext());
        }
    }

    @Override
    public void onConfigApplied(PaperConfig config) {
        // Clears the guard set in onConfigChanged, so the next change on an empty applier can
        // prepare default images again. The panel then shows the config that was applied.
        clickGuard = false;

        if (panelController != null) {
            panelController.updateConfig(config);
        }
    }

    /**
     * 接收转发到当前Fragment的广播
     *
     * @param context the broadcast receiver``s context
     * @param intent  the broadcast intent
     */
    public void onReceiveForward(Context context, Intent intent) {
        if (wallpaperController != null) {
            wallpaperController.handleBroadcast(context, intent);
        }
    }

    /**
     * 接收转发到当前Fragment的Intent
     *
     * @param context
     * @param sourceIntent
     */
    public void onReceiveIntent(Context context, Intent sourceIntent) {
        if (wallpaperController != null) {
            wallpaperController.handleIntent(context, sourceIntent);
        }
    }

    @Override
    public void showConfigTab() {
        selectTab(0);
    }

    public void checkFirstLaunch() {
        // When the stored flag is still false, it is set to true and the recommend tab (index 1)
        // opens; once it is true, the config tab (index 0) opens.
        boolean firstMeet = AppPreferences.isFirstMeet();
        if (!firstMeet) {
            AppPreferences.setFirstMeet(true);

            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    @Override
    public void onLayoutChanged() {
        fastEntryController.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        if (loadingToast != null) {
            loadingToast.dismiss();
        }
    }

    @Override
    public void showLoading(int stringRes) {
        if (loadingToast != null) {
            loadingToast.show(stringRes);
        }
    }

}
