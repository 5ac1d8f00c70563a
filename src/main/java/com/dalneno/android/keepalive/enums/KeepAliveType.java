package com.dalneno.android.keepalive.enums;

/**
 * 保活方案.负责告诉KeepAlive使用哪几种方式进行保活
 */

public enum KeepAliveType {
    ONE_PIXCEL_ACTIVITY,//一个像素的Activity
    FOREGROUND, //前台进程
    ACCOUNT_SYNC, //系统服务
    JOB_SCHEDULER //JobService
}
