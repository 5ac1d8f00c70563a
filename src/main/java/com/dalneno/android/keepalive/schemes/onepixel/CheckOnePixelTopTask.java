/*
 * Opens OnePixelAliveActivity through the application context. run does it only when KeepAliveUtil
 * reports the screen off, while startOnePixelActivity opens it unconditionally for callers in the
 * same package.
 */
package com.dalneno.android.keepalive.schemes.onepixel;

import android.content.Context;
import android.content.Intent;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.schemes.onepixel.activity.OnePixelAliveActivity;
import com.dalneno.android.keepalive.util.KLog;
import com.dalneno.android.keepalive.util.KeepAliveUtil;

/**
 * 熄屏后启动1像素页面；延时检查时屏幕仍熄灭则再次启动
 */
public class CheckOnePixelTopTask implements Runnable {
    private Context mContext;

    CheckOnePixelTopTask(Context context) {
        this.mContext = context.getApplicationContext();
    }

    void startOnePixelActivity() {
        try {
            Intent intent = new Intent(mContext, OnePixelAliveActivity.class);
            // Starting an activity from a non-activity context needs NEW_TASK, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // A failed start is only logged; run returns nothing and never retries.
            KLog.e(Constants.TAG, e.getMessage());
        }
    }

    @Override
    public void run() {
        if (!KeepAliveUtil.isScreenOn(mContext)) {
            startOnePixelActivity();
        }
    }
}
