/*
 * Hearts effect screen built wholly on FPEntryEffectConfigActivity: its constructor fixes type,
 * stats id, entry image and label, and onCreate binds its layout with the love seek bars. Every
 * grid action is inherited unchanged.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.SeekBarModelFactory;

/**
 * 发射爱心动态壁纸配置Activity (hearts rising from the bottom).
 */
public class FPLoveConfigActivity extends FPEntryEffectConfigActivity {

    public FPLoveConfigActivity() {
        super(131073, 113000, R.drawable.fp_love, "发射爱心");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindScreen(R.layout.fp_activity_config_love, SeekBarModelFactory.loveSeekBars());
    }
}
