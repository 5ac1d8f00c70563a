package com.dalneno.android.keepalive.schemes.onepixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.interfaces.IKeepAliveScheme;
import com.dalneno.android.keepalive.util.KLog;

/**
 * 1像素activity保活机制
 */
public class OnePixelAliveScheme implements IKeepAliveScheme {
    private static OnePixelAliveScheme instance;
    private Context mContext;
    private Handler mHandler;
    private CheckOnePixelTopTask mCheckTopTask;
    private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

    private OnePixelAliveScheme(Context context) {
        this.mContext = context.getApplicationContext();
        this.mHandler = new Handler(Looper.getMainLooper());
        mCheckTopTask = new CheckOnePixelTopTask(context);
    }

    public static OnePixelAliveScheme getInstance(Context context) {
        if (instance == null) {
            synchronized (OnePixelAliveScheme.class) {
                if (instance == null) {
                    instance = new OnePixelAliveScheme(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean enable(String... strings) {
        KLog.d(Constants.TAG, "OnePixelAliveScheme::enable()");
        registerReceiver();
        return true;
    }

    @Override
    public boolean disable() {
        KLog.d(Constants.TAG, "OnePixelAliveScheme::disable()");
        try {
            mContext.unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            e.getMessage();
        }
        finishActivity();
        return true;
    }

    private void registerReceiver() {
        try {
            IntentFilter mScreenOnFilter = new IntentFilter();
            mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mScreenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mScreenReceiver, mScreenOnFilter);
        } catch (Exception e) {
            KLog.e(Constants.TAG, e.getMessage());
        }
    }

    private void onScreenOn() {
        KLog.d(Constants.TAG, "OnePixelAliveScheme::onScreenOn()");
        finishActivity();
    }

    private void onScreenOff() {
        KLog.d(Constants.TAG, "OnePixelAliveScheme::onScreenOff()");
        mCheckTopTask.startOnePixelActivity();
        mHandler.postDelayed(mCheckTopTask, 3500);
    }

    private void finishActivity() {
        mHandler.removeCallbacks(mCheckTopTask);
        // 发送广播，扫尾透明页面
        Intent intent = new Intent("com.keepalive.close_one_pixel_activity");
        mContext.sendBroadcast(intent);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
            }
        }
    }
}
