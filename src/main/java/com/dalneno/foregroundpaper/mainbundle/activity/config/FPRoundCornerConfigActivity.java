/*
 * Round-corner effect screen built wholly on FPEntryEffectConfigActivity: the constructor fixes
 * type, stats id, image and label, and onCreate binds the round-corner layout and seek bars. Item
 * 1 therefore applies the stored config for that type as it is.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;

/**
 * 屏幕小圆角配置Activity (black rounded screen corners, radius from the size bar).
 */
public class FPRoundCornerConfigActivity extends FPEntryEffectConfigActivity {

    public FPRoundCornerConfigActivity() {
        super(524289, 115000, R.drawable.fp_round_corner, "屏幕小圆角");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindScreen(R.layout.fp_activity_config_round_corner, SeekBarModelFactory.roundCornerSeekBars());
    }
}
