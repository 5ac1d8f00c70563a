package com.dalneno.android.keepalive.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.R;
import com.dalneno.android.keepalive.util.KLog;
import com.dalneno.android.keepalive.util.KeepAliveHelper;

/**
 * 透明跳转页面 (这个Activity只用来跳转并且立即销毁自身)
 */
public class TransparentSkipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d(Constants.TAG, "TransparentSkipActivity::onCreate()");
        setContentView(R.layout.activity_onepixel);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = 1;
        params.height = 1;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int jumpType = getIntent().getIntExtra(Constants.EXTRA_JUMP_TYPE, 0);
        if (jumpType == Constants.EXTRA_JUMP_APP_SERVICE) {
            KeepAliveHelper.startRealAppService(getApplicationContext());
        } else if (jumpType == Constants.EXTRA_JUMP_SYNC_SERVICE) {
            KeepAliveHelper.startRealSyncService(getApplicationContext(), getIntent().getBooleanExtra(
                Constants.EXTRA_IS_KEEPALIVE_INIT, false),
                getIntent().getStringExtra(Constants.EXTRA_FROM));
        }
        finishSelf();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.d(Constants.TAG, "TransparentSkipActivity::onDestroy()");
    }

    public void finishSelf() {
        if (!isFinishing()) {
            finish();
        }
    }
}
