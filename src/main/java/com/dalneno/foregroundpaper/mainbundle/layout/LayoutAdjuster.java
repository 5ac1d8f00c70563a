/*
 * Sizes three views inside a root view from the root's height and derives a row height for grid
 * items. bindViews looks the views up and posts adjustHeights, so it runs after layout when
 * getHeight is known. The listener hears about each adjustment. applyItemHeight uses the
 * itemHeight from the last adjustment and does nothing before the first one.
 */
package com.dalneno.foregroundpaper.mainbundle.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.foregroundpaper.util.DensityUtils;
import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;

public class LayoutAdjuster {

    private View rootView;
    private View gridContentView;
    private View bottomPartView;
    private View configContainerView;
    private LayoutListener listener;
    private int itemHeight = 0;

    public void bindViews(View rootView) {
        this.rootView = rootView;
        this.gridContentView = rootView.findViewById(R.id.fp_fast_entry_grid_content);
        this.bottomPartView = rootView.findViewById(R.id.fp_bottom_part);
        this.configContainerView = rootView.findViewById(R.id.fp_config_container);

        scheduleAdjust();
    }

    /**
     * Needs bindViews first, since rootView is null until then.
     */
    public void scheduleAdjust() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                adjustHeights();
            }
        });
    }

    public void adjustHeights() {
        float scale = 0.47f;

        // Example with a 2000 px root and 3 px per dp: content = 940 − 48 = 892, main = 1060,
        // bottom = 710 and tool = 144, so no cap applies.
        int contentMeta = (int) (rootView.getHeight() * scale) - dpToPx(16f);
        int mainMeta = (int) (rootView.getHeight() * 0.53f);
        int bottomMeta = (int) (mainMeta * 0.67);
        int toolMeta = dpToPx(48f);
        // Caps the bottom part so that it plus the 48 dp tool area fits inside main. With a 600 px
        // root at 3 px per dp, main = 318 and 213 + 144 > 318, so bottom becomes 174.
        if (bottomMeta + toolMeta > mainMeta) {
            bottomMeta = mainMeta - toolMeta;
        }

        ViewGroup.LayoutParams contentLp = gridContentView.getLayoutParams();
        contentLp.height = contentMeta;
        gridContentView.setLayoutParams(contentLp);

        ViewGroup.LayoutParams mainLp = bottomPartView.getLayoutParams();
        mainLp.height = mainMeta;
        bottomPartView.setLayoutParams(mainLp);

        // The 20 is in pixels, not dp. With content 892 the item height is (892 − 20) / 3 = 290,
        // with the remainder dropped.
        int spacing = 20;
        int effectiveHeight = contentMeta - spacing;
        itemHeight = effectiveHeight / 3;

        ViewGroup.LayoutParams bottomLp = configContainerView.getLayoutParams();
        bottomLp.height = bottomMeta;
        configContainerView.setLayoutParams(bottomLp);

        if (listener != null) {
            listener.onLayoutChanged();
        }
    }

    /**
     * Sets only the height. A view without layout params gets new ones with MATCH_PARENT width.
     */
    public void applyItemHeight(View itemView) {
        if (itemHeight > 0) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.height = itemHeight;
                itemView.setLayoutParams(lp);
            } else {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
    }

    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    private int dpToPx(float dp) {
        return DensityUtils.dpToPx(AppContext.getContext(), dp);
    }

    public interface LayoutListener {
        void onLayoutChanged();
    }
}
