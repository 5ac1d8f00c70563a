/*
 * Shows two images whose heights are scaled from fixed design sizes to the current screen width,
 * so they keep their design proportions on any screen. The static start method launches the
 * screen. onCreate inflates the layout, looks up both image views and then resizes them once.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.util.ScreenUtil;

/**
 * WeiXinVisualActivity
 */
public class FPWeiXinVisualEffectActivity extends FPBaseActivity {

    /**
     * Design sizes in pixels. Each view height is its design height divided by designWidth, times
     * the real screen width.
     */
    private final int designWidth = 1080; // 设计图宽度
    private final int designHeight = 1814; // 设计图高度
    private final int bottomDesignHeight = 151; // 底部图片高度
    private final int iconDesignSize = 1080; // Icon尺寸

    private ImageView iconView;
    private ImageView bottomView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FPWeiXinVisualEffectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_weixin_visual_effect);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        bottomView = (ImageView) findViewById(R.id.iv_bottom);
        // This must run after both findViewById calls, because it changes the found views' layout
        // params.
        resizeImages();
    }

    private void resizeImages() {
        if (iconView != null) {
            // For example, on a 720-pixel-wide screen the top image height is 1814 / 1080 × 720 =
            // 1209.3, truncated to 1209.
            int iconHeight = (int) (designHeight / (double) designWidth * ScreenUtil.getScreenWidth());
            // On the same 720-pixel screen the bottom image height is 151 / 1080 × 720 = 100.7,
            // truncated to 100.
            int bottomHeight = (int) (bottomDesignHeight / (double) designWidth * ScreenUtil.getScreenWidth());
            ViewGroup.LayoutParams layoutParamsIcon = iconView.getLayoutParams();
            if (layoutParamsIcon != null) {
                layoutParamsIcon.height = iconHeight;
                iconView.setLayoutParams(layoutParamsIcon);
            }
            ViewGroup.LayoutParams layoutParamsBottom = bottomView.getLayoutParams();
            if (layoutParamsBottom != null) {
                layoutParamsBottom.height = bottomHeight;
                bottomView.setLayoutParams(layoutParamsBottom);
            }
        }
    }
}
