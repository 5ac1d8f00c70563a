/*
 * Base activity for this bundle. It tells the inherited base to use the fp_tool_bar view id as its
 * toolbar.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.base;

import com.dalneno.foregroundpaper.activity.base.FLBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * ForegroundPaper BaseActivity.
 */
public class FPBaseActivity extends FLBaseActivity {

    @Override
    protected int getToolbarLayoutId() {
        return R.id.fp_tool_bar;
    }
}
