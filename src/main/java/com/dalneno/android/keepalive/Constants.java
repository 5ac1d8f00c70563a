package com.dalneno.android.keepalive;

/**
 * 常量定义
 */
public class Constants {
    public static final String TAG = "KeepAlive";
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long TEN_MINUTES = 10 * 60 * 1000;
    public static final int FOREGROUND_NOTIFICATION_ID = 0x2201A;    //前台service的notification id
    public static final int JOB_SERVICE_ID = 0x2201B;
    public static final int SYNC_DAEMON_PENDING_ID = 0x2201C;

    public static final String EXTRA_JUMP_TYPE = "extra_jump_type";    //透明页面跳转标志(跳转到sync_service或者app_service)
    public static final int EXTRA_JUMP_APP_SERVICE = 0x01;
    public static final int EXTRA_JUMP_SYNC_SERVICE = 0x02;
    public static final String EXTRA_IS_KEEPALIVE_INIT = "extra_is_keepalive_init";
    public static final String EXTRA_FROM = "extra_from";
    public static final String ACTION_SYNC_SERVICE = "android.content.SyncAdapter";
    public static final String ACTION_SYNC_SERVICE_INIT = "com.dalneno.keepalive.syncservice";
}
