/*
 * Routes restart requests either to the app's own service or to SyncService. Below Android O the
 * service is started directly. From O on, TransparentSkipActivity is launched with extras naming
 * which service to start. The app service path is dropped in game mode (screen on and landscape),
 * and the sync path is dropped there too unless the call is the init call. The app service class
 * name comes from KeepAlivePreference, where AccountSyncScheme stores it.
 */
package com.dalneno.android.keepalive.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dalneno.android.keepalive.Constants;
import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.android.keepalive.common.activity.TransparentSkipActivity;
import com.dalneno.android.keepalive.schemes.sync.SyncService;

/**
 * 保活方案启动辅助类
 */
public class KeepAliveHelper {
    
    /**
     * 启动守护服务：已初始化时启动sync服务，否则启动app服务。
     */
    public static void startDaemonService(Context context) {
        KLog.d("KeepAlive", "KeepAliveHelper::startDaemonService()");

        // When KeepAlive is initialized, the request goes to the sync service with isInit false;
        // otherwise it goes to the app service named in KeepAlivePreference.
        if(KeepAlive.isInit()) { //启动sync账户服务
            startSyncService(context, false);
        } else { //启动app服务
            startAppService(context);
        }
    }

    /**
     * 启动app服务。
     */
    public static void startAppService(Context context) {
        KLog.d("KeepAlive", "KeepAliveHelper::startAppService()");

        // Android O restricts starting services from the background, so from O on the start goes
        // through TransparentSkipActivity, whose extras name the target.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startRealAppService(context);
        } else {
            //如果app在游戏模式中，就不会复活啊！
            if (KeepAliveUtil.isGameMode(context)) {
                KLog.d("KeepAlive", "KeepAliveHelper::startAppService() >> " +
                        "The screen is on and orientation is landscape, do nothing in Android O!");
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, TransparentSkipActivity.class);
            intent.putExtra(Constants.EXTRA_JUMP_TYPE, Constants.EXTRA_JUMP_APP_SERVICE); //启动app service
            // NEW_TASK is required because the context here may be a service or receiver rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the app service directly by class name. An empty stored name, which is the default
     * when nothing was saved, is logged and nothing is started.
     */
    public static void startRealAppService(Context context) {
        KLog.d("KeepAlive", "KeepAliveHelper::startRealAppService()");
        try {
            //类名不为空时启动
            String serviceClassName = KeepAlivePreference.getInstance(context).getAppServiceClassName();
            if(TextUtils.isEmpty(serviceClassName)) {
                KLog.e("KeepAlive", "KeepAliveHelper::startRealAppService() >> There is no service need to start!");
            } else {
                // The intent carries both KeepAlive's service action and an explicit class in this
                // package. Any exception from startService is logged instead of thrown.
                Intent intent = new Intent(KeepAlive.getServiceAction());
                intent.setClassName(context, serviceClassName);
                context.startService(intent);
            }
        } catch (Exception e) {
            KLog.e("KeepAlive", e.getMessage());
        }
    }

    /**
     * 启动sync服务。
     *
     * @param isInit KeepAlive初始化时传入true。
     */
    public static void startSyncService(Context context, boolean isInit) {
        KLog.d("KeepAlive", "KeepAliveHelper::startSyncService()");

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startRealSyncService(context, isInit, null);
            } else {
                //如果app在游戏模式中，就不会复活啊！
                if (KeepAliveUtil.isGameMode(context)) {
                    // During init the activity is launched even in game mode; only wakes that are
                    // not part of init are dropped.
                    if(!isInit) {
                        KLog.d("KeepAlive", "KeepAliveHelper::startSyncService() >> " +
                                "The screen is on and orientation is landscape, do nothing in Android O!");
                        return;
                    }
                }

                Intent intent = new Intent();
                intent.setClass(context, TransparentSkipActivity.class);
                intent.putExtra(Constants.EXTRA_IS_KEEPALIVE_INIT, isInit);
                intent.putExtra(Constants.EXTRA_JUMP_TYPE, Constants.EXTRA_JUMP_SYNC_SERVICE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            KLog.e("KeepAlive", e.getMessage());
        }
    }

    /**
     * @param from 来源
     */
    public static void startRealSyncService(Context context, boolean isInit, String from) {
        KLog.d("KeepAlive", "KeepAliveHelper::startRealSyncService()");
        try {
            Intent intent = new Intent();
            intent.setClass(context, SyncService.class);
            // from can be null, as on the pre-O path of startSyncService; the extra is then
            // present with a null value.
            intent.putExtra(Constants.EXTRA_FROM, from); //区分来源
            // Only an init start carries ACTION_SYNC_SERVICE_INIT; every other start has no
            // action, which lets SyncService tell the two apart.
            if(isInit) { //若是初始化叫醒，则设置action
                intent.setAction(Constants.ACTION_SYNC_SERVICE_INIT);
            }
            context.startService(intent);
        } catch (Exception e) {
            KLog.e("KeepAlive", e.getMessage());
        }
    }
}
