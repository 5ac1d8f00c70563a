package com.dalneno.android.keepalive.schemes.foreground;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.R;
import com.dalneno.android.keepalive.interfaces.IKeepAliveScheme;
import com.dalneno.android.keepalive.util.KLog;

import java.lang.ref.WeakReference;

/**
 * 前台service保活机制
 */
public class ForegroundServiceScheme implements IKeepAliveScheme {
    private static ForegroundServiceScheme instance;
    private Context mContext;
    private WeakReference<Service> mServiceWref;

    private ForegroundServiceScheme(Context mContext, Service mService) {
        this.mContext = mContext.getApplicationContext();
        this.mServiceWref = new WeakReference<>(mService);
    }

    public static ForegroundServiceScheme getInstance(Context context, Service service) {
        if (instance == null) {
            synchronized (ForegroundServiceScheme.class) {
                if (instance == null) {
                    instance = new ForegroundServiceScheme(context, service);
                }
            }
        }
        // A recreated service replaces the one the instance was made with.
        instance.mServiceWref = new WeakReference<>(service);
        return instance;
    }

    @Override
    public boolean enable(String... strings) {
        KLog.d(Constants.TAG, "ForegroundServiceScheme::enable()");
        boolean result = false;
        if (mServiceWref == null) {
            KLog.e(Constants.TAG, "ForegroundServiceScheme: no service instance, enable() failed!");
            return result;
        }
        Service mService = mServiceWref.get();
        if (mService == null) {
            KLog.e(Constants.TAG, "ForegroundServiceScheme: no service instance, enable() failed!");
            return result;
        }
        // Android4.3(API 18)版本之前，调用startForeground(ID, notification)不会在通知栏显示服务启动的通知，可以隐藏掉通知栏Icon
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mService.startForeground(Constants.FOREGROUND_NOTIFICATION_ID, new Notification());
            result = true;
        } else {
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setSmallIcon(R.drawable.ic_launcher);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(Constants.TAG, Constants.TAG, NotificationManager.IMPORTANCE_MIN));
                builder.setChannelId(Constants.TAG);
            }
            mService.startForeground(Constants.FOREGROUND_NOTIFICATION_ID, builder.build());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                // Android4.3(API 18)以上，要通知栏隐藏掉通知，则可以开启一个inner service，共用同一个ID(API 25及以上不使用)
                mContext.startService(new Intent(mContext, InnerService.class));
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean disable() {
        KLog.d(Constants.TAG, "ForegroundServiceScheme::disable()");
        boolean result = false;
        if (mServiceWref == null) {
            KLog.e(Constants.TAG, "ForegroundServiceScheme: no service instance, disable() failed!");
            return result;
        }
        Service mService = mServiceWref.get();
        if (mService == null) {
            KLog.e(Constants.TAG, "ForegroundServiceScheme: no service instance, disable() failed!");
            return result;
        }
        // 去除通知栏消息
        mService.stopForeground(true);
        result = true;
        return result;
    }

    @TargetApi(18)
    public static class InnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            KLog.d(Constants.TAG, "InnerService started");
            // Android4.3(API 18)以上，要通知栏隐藏掉通知，则可以开启一个inner service，共用同一个ID
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            startForeground(Constants.FOREGROUND_NOTIFICATION_ID, builder.build());

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    KLog.d(Constants.TAG, "Stop InnerService");
                    // 去除通知栏消息
                    stopForeground(true);
                    // 再取消一次同ID的通知
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(Constants.FOREGROUND_NOTIFICATION_ID);
                    stopSelf();
                }
            }, 100);
        }
    }
}
