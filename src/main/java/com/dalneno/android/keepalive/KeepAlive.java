package com.dalneno.android.keepalive;

import android.content.Context;

import com.dalneno.android.keepalive.enums.KeepAliveType;
import com.dalneno.android.keepalive.util.KLog;
import com.dalneno.android.keepalive.util.KeepAliveHelper;
import com.dalneno.android.keepalive.util.KeepAlivePreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置，用于初始化参数,活跃页面类名
 */

public class KeepAlive {
    private static boolean isInit = false;
    private static String serviceAction;
    private static long servicePeriod = Constants.ONE_MINUTE;
    private static List<KeepAliveType> typeList = new ArrayList<KeepAliveType>();

    /**
     * 是否已经初始化启动了SyncService
     */
    public static boolean isInit() {
        return isInit;
    }

    /**
     * 服务初始化
     *
     * @param appServiceClassName 主服务类
     * @param serviceAction       系统服务动作
     * @param servicePeriod       主服务轮询间隔，不小于1分钟
     */
    public static void init(Context context, String appServiceClassName, String serviceAction,
                            long servicePeriod) {
        List<KeepAliveType> typeList = new ArrayList<>();
        typeList.add(KeepAliveType.ONE_PIXCEL_ACTIVITY);
        typeList.add(KeepAliveType.FOREGROUND);
        typeList.add(KeepAliveType.ACCOUNT_SYNC);
        typeList.add(KeepAliveType.JOB_SCHEDULER);
        init(context, appServiceClassName, serviceAction, servicePeriod, typeList);
    }

    /**
     * 服务初始化
     *
     * @param appServiceClassName 主服务类
     * @param serviceAction       系统服务动作
     * @param servicePeriod       主服务轮询间隔，不小于1分钟
     * @param typeList            提供给KeepAlive的保活方式
     */
    public static void init(final Context context, String appServiceClassName,
                            String serviceAction, long servicePeriod, List<KeepAliveType> typeList) {
        //防止因多次初始化导致重复启动SyncService.
        if (!isInit) {
            synchronized (KeepAlive.class) {    //线程锁.双重判断
                if (!isInit) {
                    KLog.e(Constants.TAG, "------------KeepAlive::init()------------");
                    KeepAlivePreference.getInstance(context).setAppServiceClassName(
                            appServiceClassName);
                    KeepAlive.serviceAction = serviceAction;
                    if (servicePeriod > KeepAlive.servicePeriod) {
                        KeepAlive.servicePeriod = servicePeriod;
                    }
                    KeepAlive.typeList.addAll(typeList);
                    KeepAliveHelper.startSyncService(context, true);
                    isInit = true;
                }
            }
        }
    }

    /**
     * 设置主服务活跃intent action 替代主服务类
     */
    public static void setServiceAction(String serviceAction) {
        KeepAlive.serviceAction = serviceAction;
    }

    public static String getServiceAction() {
        return KeepAlive.serviceAction;
    }

    public static long getServicePeriod() {
        return servicePeriod;
    }

    public static List<KeepAliveType> getTypeList() {
        return typeList;
    }
}
