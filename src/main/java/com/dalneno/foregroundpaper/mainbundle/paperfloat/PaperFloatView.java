/*
 * Shows foreground paper layers in a full-screen overlay window that ignores touches and hides
 * itself by moving off screen. updateConfigs keeps the static layer cache in step with the config
 * list, creating layers through PaperLayerFactory and dropping those whose type and subtype are
 * gone. It then applies all configs or one, attaches the view through FloatWindowManager,
 * positions it and starts ForegroundAppMonitor. Foreground changes and layout changes both end in
 * updateLayoutPosition, which shows the overlay only when the package filter allows the current
 * app and the screen is portrait. The config list and cache are static, so every instance shares
 * them, and release clears both.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.stats.StatsReporter;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.ForegroundAppMonitor;
import com.dalneno.foregroundpaper.mainbundle.common.ToastHelper;
import com.dalneno.foregroundpaper.mainbundle.util.ScreenUtil;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.PaperLayerFactory;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.layer.EffectDisplay;
import com.dalneno.foregroundpaper.mainbundle.preferences.AppPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaperFloatView extends FrameLayout implements ForegroundAppMonitor.ForegroundListener {

    /**
     * Last applied config list, read by reportCvResource and reapplied when updateConfigs gets
     * null; being static, it outlives any one view until release clears it.
     */
    private static List<PaperConfig> currentConfigs = null;
    /**
     * Layers keyed by config type only, so configs of the same type share one layer; a layer's
     * view may also live in its own window apart from this overlay.
     */
    private static SparseArray<BaseLayer> displayCache = new SparseArray<>();
    /**
     * Set from the package filter on each foreground change; it stays true until the first change
     * arrives.
     */
    private boolean foregroundEnabled = true;
    private boolean portrait = true;
    /**
     * True only after FloatWindowManager reports a successful add; updateLayoutPosition does
     * nothing while it is false.
     */
    private boolean attached = false;
    private FloatWindowManager windowManagerHelper;
    private WallpaperManager wallpaperManager;
    private WindowManager.LayoutParams layoutParams;
    private ForegroundAppMonitor foregroundMonitor;
    private PkgFilter pkgFilter;
    /**
     * Window params of the latest effect layer added in its own window; the drag listener moves a
     * window using these params.
     */
    private WindowManager.LayoutParams touchLayoutParams;
    private View.OnLayoutChangeListener layoutChangeListener;
    private View.OnTouchListener touchListener = new TouchDragListener();
    /**
     * Screen size read once at construction and not refreshed on rotation; used for the off-screen
     * offset and the drag limits.
     */
    int screenWidth;
    int screenHeight;

    public PaperFloatView(Context context) {
        super(context);
        this.initDependencies(context);
    }

    /**
     * 初始化依赖的参数
     */
    private void initDependencies(Context context) {
        this.screenWidth = (int) ScreenUtil.getScreenWidth();
        this.screenHeight = (int) ScreenUtil.getScreenHeight();
        this.windowManagerHelper = FloatWindowManager.getInstance(context);
        this.wallpaperManager = WallpaperManager.getInstance(context);
        this.layoutParams = this.createLayoutParams();
        this.pkgFilter = new PkgFilter();
        this.foregroundMonitor = new ForegroundAppMonitor(this);
    }

    /**
     * 创建 WindowManager.LayoutParams
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // FLAG_NOT_TOUCHABLE lets every touch pass to the app below. Top-left gravity makes x and
        // y plain offsets from the screen corner, which the hide offset in updateLayoutPosition
        // relies on.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    /**
     * 更新视图显示相关配置
     */
    public void updateConfigs(@Nullable List<PaperConfig> configs, int position) {
        //configs 为空时, 此时有可能是隐藏相关显示
        if (configs == null) {
            //拿到当前的配置,应用
            // Position -1 reapplies every layer. If release already cleared the list, applyConfigs
            // returns early and only attaching and positioning run.
            applyConfigs(currentConfigs, -1);
        } else {
            //configs 不为空时, 此时有可能是更新某一项
            applyConfigs(configs, position);
        }
        //如果没有附加视图，则附加视图
        if (!this.attached && this.windowManagerHelper.addView(this, this.layoutParams)) {
            this.attached = true;
        }
        //更新视图的位置 , 修正视图的位置
        this.updateLayoutPosition();
        //启动监听前台应用变化
        this.foregroundMonitor.start();
    }

    /**
     * 壁纸状态还原
     */
    public void release() {
        // Clearing the static list makes reportCvResource a no-op and makes a later
        // updateConfigs(null) apply nothing until a real list arrives.
        currentConfigs = null;
        this.foregroundMonitor.stop();

        if (this.layoutChangeListener != null) {
            this.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.layoutChangeListener = null;
        }

        this.releaseDisplays();
    }

    /**
     * 移除浮层和浮层上的子View
     */
    private void releaseDisplays() {
        // attached is reset only when removal reports success; layer views are removed separately
        // below because they may sit in their own windows.
        if (this.windowManagerHelper.removeView(this)) {
            this.attached = false;
        }
        if (PaperFloatView.displayCache != null) {
            SparseArray<BaseLayer> displays = PaperFloatView.displayCache;
            for (int i = 0; i < displays.size(); i++) {
                BaseLayer display = displays.valueAt(i);
                if (display == null) {
                    continue;
                }
                // Only loaded layers with a view are detached from the window manager, but every
                // non-null layer is released, and then the cache is emptied.
                if (display.isLoaded() && display.getView() != null) {
                    this.windowManagerHelper.removeView(display.getView());
                }
                display.release();
            }
            PaperFloatView.displayCache.clear();
        }
    }

    private void applyConfigs(@Nullable List<PaperConfig> configs, int position) {
        if (configs == null) {
            return;
        }
        // Stored before syncing so that reportCvResource and later null updates see the newest
        // list.
        currentConfigs = configs;
        this.syncDisplays(displayCache, configs);
        // Layers must exist before dispatch, because dispatch skips any config that has no cached
        // layer.
        this.dispatchConfig(displayCache, configs, position);
        // Re-registers the rotation listener on every apply, replacing the previous one so only
        // one is installed at a time.
        this.addLayoutListener();
    }

    private void dispatchConfig(SparseArray<BaseLayer> displays, List<PaperConfig> configs, int position) {
        // A negative position applies every non-null config to the layer of its type, in list
        // order; when two configs share a type, that one layer is applied both, the later one
        // last.
        if (position < 0) {
            for (PaperConfig config : configs) {
                if (config == null) {
                    continue;
                }
                BaseLayer display = displays.get(config.getType());
                if (display == null) {
                    continue;
                } else {
                    display.apply(config);
                }
            }
        } else if (position < configs.size()) {
            PaperConfig config = configs.get(position);
            if (config == null) {
                return;
            }
            BaseLayer display = displays.get(config.getType());
            if (display == null) {
                return;
            }
            display.apply(config);
        }
    }

    /**
     * 创建view并添加至浮窗中
     */
    private void syncDisplays(SparseArray<BaseLayer> displays, @Nullable List<PaperConfig> configs) {
        if (configs == null || configs.size() == 0) {
            return;
        }
        // Stale layers go first, so a config whose subtype changed finds no layer under its type
        // and gets a new one below.
        this.removeUnusedDisplays(displays, configs);
        for (PaperConfig config : configs) {
            if (config == null) {
                continue;
            }
            BaseLayer display = displays.get(config.getType());
            if (display == null) {
                // The factory may return null, and that null is stored too, so the next sync asks
                // the factory again.
                display = PaperLayerFactory.create(config, this);
                displays.put(config.getType(), display);
            }
            if (display == null) {
                continue;
            }
            if (!display.isLoaded()) {
                // indexOf returns the first equal config's index, so equal duplicates are attached
                // at the first one's index.
                display.attachTo(this, configs.indexOf(config));
            } else {
                // A loaded layer whose view has no parent is put into its own small centered
                // window; unlike the overlay, this window leaves out FLAG_NOT_TOUCHABLE, so it can
                // receive touches.
                if (display.getView() != null && display.getView().getParent() == null) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.format = PixelFormat.TRANSPARENT;
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    this.windowManagerHelper.addView(display.getView(), layoutParams);
                    //触摸事件
                    if (display instanceof EffectDisplay) {
                        this.touchLayoutParams = layoutParams;
                        display.getView().setOnTouchListener(this.touchListener);
                    }
                }
            }
        }
    }

    /**
     * 移除多余displayLayer
     */
    private void removeUnusedDisplays(SparseArray<BaseLayer> displays, List<PaperConfig> configs) {
        // Layers are matched on type and subtype together. Example: a cached layer of type 2,
        // subtype 1 against a new config of type 2, subtype 3 gives key "2_1", which is not in
        // {"2_3"}, so the layer is removed and syncDisplays creates a fresh one.
        if (displays == null || displays.size() == 0 || configs == null || configs.size() == 0) {
            return;
        }
        Set<String> set = new HashSet<>();
        for (PaperConfig config : configs) {
            if (config == null) {
                continue;
            }
            set.add(config.getType() + "_" + config.getSubType());
        }
        // Walks backward because removeAt shifts later entries down; walking forward would skip
        // the entry after each removal.
        for (int i = displays.size() - 1; i >= 0; i--) {
            BaseLayer display = displays.valueAt(i);
            if (display == null || set.contains(display.getType() + "_" + display.getSubType())) {
                continue;
            }
            if (display.isLoaded() && display.getView() != null) {
                this.windowManagerHelper.removeView(display.getView());
            }
            display.release();
            displays.removeAt(i);
        }
    }

    /**
     * 前台应用白名单设置
     */
    public void setWhitePkgSet(@Nullable List<String> whitePkgSet) {
        this.pkgFilter.setWhitePkgs(whitePkgSet);
    }

    /**
     * 前台应用黑名单设置
     */
    public void setBlackPkgSet(@Nullable List<String> blackPkgSet) {
        this.pkgFilter.setBlackPkgs(blackPkgSet);
    }

    /**
     * 刷新前台应用
     */
    private void refreshForeground() {
        // A foreground change shows or hides the overlay, and when the new app is allowed it also
        // reports the resource again.
        this.foregroundEnabled = this.pkgFilter.isAllowed(this.foregroundMonitor.getForegroundPackage());
        this.updateLayoutPosition();
        if (foregroundEnabled) {
            reportCvResource();
        }
    }

    public static void reportCvResource() {
        if (currentConfigs == null || currentConfigs.isEmpty()) {
            return;
        }
        // Reports only the first config, and only when it is a background layer with a positive
        // resource type; a null or empty list, or a null first entry, reports nothing.
        PaperConfig config = currentConfigs.get(0);
        if (config == null) {
            return;
        }
        if (!config.isBackgroundLayer() || config.getCvResType() <= 0) {
            return;
        }
        StatsReporter.report(AppContext.getContext(),
                50000001,
                (int) config.getCvResId(),
                (int) config.getCvResType(),
                0
        );
    }


    @Override
    public void onForegroundChanged(ForegroundAppMonitor watcher, String currentPackage) {
        this.refreshForeground();
    }

    /**
     * 布局监听 , 监听屏幕旋转
     */
    private void addLayoutListener() {
        if (this.layoutChangeListener != null) {
            this.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.layoutChangeListener = null;
        }
        this.layoutChangeListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                PaperFloatView.this.onLayoutChanged();
            }
        };
        this.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    /**
     * 布局发生变化时，判断横竖屏变化
     */
    private void onLayoutChanged() {
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();

        // Width not greater than height counts as portrait, so a square display stays portrait.
        this.portrait = dm.widthPixels <= dm.heightPixels;

        //当前处于横屏状态 & 前台显示 & 浮层已附加 & 提示标志开启，则提示不支持横屏
        if (!this.portrait && this.foregroundEnabled && this.attached && AppPreferences.isShowHorizontalToast()) {
            // The preference is cleared before the toast is shown, so the landscape warning
            // appears at most once while the preference stays false.
            AppPreferences.setShowHorizontalToast(false);
            ToastHelper.show(R.string.fp_not_support_horizontal_foreground_paper);
        }

        this.updateLayoutPosition();
    }

    /**
     * 更新视图的位置 , 显示和隐藏
     */
    private void updateLayoutPosition() {
        WindowManager.LayoutParams layoutParams = this.layoutParams;

        if (!this.attached || layoutParams == null) {
            return;
        }

        // The overlay is visible only when the filter allows the current app and the screen is
        // portrait; then the window sits at the top-left corner.
        if (this.foregroundEnabled && this.portrait) {
            layoutParams.x = 0;
            layoutParams.y = 0;
        } else {
            // Hiding moves the window rather than removing it. With top-left gravity, an offset of
            // twice the screen height on both axes lands past either edge; for a height of 1920, x
            // and y both become 3840.
            layoutParams.x = screenHeight + screenHeight;
            layoutParams.y = layoutParams.x;
        }

        this.windowManagerHelper.updateViewLayout(this, layoutParams);
    }


    /**
     * Drags a layer window by the raw touch position, measured from where the finger went down.
     */
    private class TouchDragListener implements View.OnTouchListener {

        private int originX;
        private int originY;
        private int downRawX;
        private int downRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PaperFloatView.this.touchLayoutParams == null) {
                return false;
            }

            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downRawX = rawX;
                    this.downRawY = rawY;
                    // Saves the window's start offset so each move is computed from the down point
                    // rather than added up step by step.
                    this.originX = PaperFloatView.this.touchLayoutParams.x;
                    this.originY = PaperFloatView.this.touchLayoutParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The new offset is the start offset plus the finger's travel since the down
                    // event.
                    int x = this.originX + rawX - this.downRawX;
                    int y = this.originY + rawY - this.downRawY;
                    //限制浮层可拖动的范围
                    if (x < -PaperFloatView.this.screenWidth / 2) {
                        x = -PaperFloatView.this.screenWidth / 2 ;
                    } else {
                        if (v.getWidth() + x > PaperFloatView.this.screenWidth && v.getWidth() < PaperFloatView.this.screenWidth) {
                            x = PaperFloatView.this.screenWidth - v.getWidth();
                        }
                    }
                    if (y < -PaperFloatView.this.screenHeight / 2) {
                        y = -PaperFloatView.this.screenHeight / 2;
                    } else {
                        if (v.getHeight() + y > PaperFloatView.this.screenHeight && v.getHeight() < PaperFloatView.this.screenHeight) {
                            y = PaperFloatView.this.screenHeight - v.getHeight();
                        }
                    }
                    PaperFloatView.this.touchLayoutParams.x = x;
                    PaperFloatView.this.touchLayoutParams.y = y;
                    PaperFloatView.this.windowManagerHelper.updateViewLayout(v, PaperFloatView.this.touchLayoutParams);
                    break;
            }
            // Returns false so the event is not consumed and the view's own handling still runs.
            return false;
        }
    }
}
