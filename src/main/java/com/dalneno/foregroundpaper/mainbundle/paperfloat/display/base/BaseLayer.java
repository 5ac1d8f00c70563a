/*
 * Common lifecycle for a display layer that wraps one view. apply stores the config, makes the
 * view visible, and sizes and places it from screen percentages. It then calls the subclass's
 * loadContent only when the config's source time differs from the last one loaded. attachTo
 * inserts the view into a container and re-applies the stored config once, after the first layout.
 * hide clears the remembered source time so the next apply reloads; release also detaches and
 * drops the view, after which every method that needs the view does nothing.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.util.ScreenUtil;
import com.dalneno.foregroundpaper.util.ThreadUtil;
import com.github.jinatonic.confetti.ConfettiManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayer<T extends View> {

    /**
     * Caps that applyLayout multiplies into the config's alpha percent. For example, a background
     * layer at alpha percent 1 is drawn at 0.9.
     */
    public static final float MAX_ALPHA_BACKGROUND = 0.9f;
    public static final float MAX_ALPHA_FOREGROUND = 0.8f;
    public static final float MAX_ALPHA_FULL = 1f;

    protected final List<ConfettiManager> particles = new ArrayList<>();
    protected boolean loaded = false;

    protected long lastSrcTime = 0;
    protected T view = null;
    protected PaperConfig config = null;
    private int type;
    private int subType;
    /**
     * Read once when the layer is built, so later changes in screen size are not picked up.
     * Subclass constructors can already use these values, because field initializers run before
     * constructor bodies.
     */
    private int screenWidth = (int) ScreenUtil.getScreenWidth();
    private int screenHeight = (int) ScreenUtil.getScreenHeight();
    protected float alphaScale;

    public BaseLayer(Context context, int type, int subType, float alphaScale) {
        this.type = type;
        this.subType = subType;
        this.alphaScale = alphaScale;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public void apply(PaperConfig config) {
        this.config = config;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            applyLayout(config);
            loadIfChanged(config);
        }
    }

    public void attachTo(ViewGroup container) {
        attachTo(container, 0);
    }

    public void attachTo(ViewGroup container, final int insertIdx) {
        if (view != null && container != null) {
            // A negative index or Integer.MAX_VALUE means append at the end.
            insertView(container, (insertIdx < 0 || insertIdx == Integer.MAX_VALUE) ? container.getChildCount() : insertIdx);
            // The listener removes itself on the first layout, so it fires once per attachTo call.
            // The re-apply is posted rather than run inline, so that setLayoutParams is not called
            // from inside the layout pass.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (config != null) {
                                apply(config);
                            }
                        }
                    }, 0);
                }
            });
        }
    }

    private void insertView(ViewGroup container, int insertIdx) {
        // A view already at this index is left alone. Otherwise it is removed from its old parent
        // first, because addView throws for a view that has a parent; an index past the end after
        // that removal appends. A failed add is printed and swallowed.
        if (container != null && view != null && container.indexOfChild(view) != insertIdx) {
            detachView();
            try {
                container.addView(view, Math.min(insertIdx, container.getChildCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hide() {
        lastSrcTime = 0;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void release() {
        hide();
        detachView();
        view = null;
    }

    public T getView() {
        return view;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    protected void loadIfChanged(PaperConfig config) {
        // Example: if source time 5 is already loaded, an apply with time 5 skips loading. After
        // hide sets lastSrcTime to 0, the same config loads again. If loadContent throws,
        // lastSrcTime keeps its old value, so the next apply retries.
        if (view != null && config != null &&
                (lastSrcTime == 0 || config.getSrcTime() != lastSrcTime)) {
            try {
                loadContent(config);
                lastSrcTime = config.getSrcTime();
                if (config.isBackgroundLayer()) {
                    PaperFloatView.reportCvResource();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void loadContent(PaperConfig config);

    private void applyLayout(PaperConfig config) {
        // Runs only when the view already has FrameLayout layout params, that is, after inflation
        // against or attachment to a FrameLayout. Example on a 1080 by 1920 screen: width percent
        // 0.5 and left percent 0.25 give a 540-pixel width placed at x 270.
        if (view != null && config != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (config.isWrapContent()) {
                lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = (int) (getScreenWidth() * config.getWidthPercent());
                lp.height = (int) (getScreenHeight() * config.getHeightPercent());
            }
            view.setLayoutParams(lp);
            view.setX(getScreenWidth() * config.getLeftPercent());
            view.setY(getScreenHeight() * config.getTopPercent());
            view.setAlpha(config.getAlphaPercent() * alphaScale);
        }
    }

    private void detachView() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
