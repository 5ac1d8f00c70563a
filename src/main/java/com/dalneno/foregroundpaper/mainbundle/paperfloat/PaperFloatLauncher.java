/*
 * Sends commands to PaperFloatService: every method builds an explicit intent for that service,
 * tags it with an "action" extra where one applies, and delivers it through startService, so the
 * service receives all commands on the same start path. Layer configs travel as one fastjson
 * string in "params" with an "EDIT_INDEX" position. Package lists travel as a string array list in
 * "params". A null or empty config list is turned into the "Off" command instead of an update.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PaperFloatLauncher {


    /**
     * 通知前台服务启动
     */
    public static void startWithConfigs(Context context, List<PaperConfig> configs) {
        startWithConfigsAt(context, configs, -1);
    }

    /**
     * 通知前台服务启动
     * @param configs 需要切换到的配置列表
     * @param position 需要切换的index, 小于0时，表示全量切换，
     *                大于等于0时，表示配置列表这个位置项的切换
     */
    public static void startWithConfigsAt(Context context, List<PaperConfig> configs, int position) {
        // A null or empty list has nothing to show, so it stops the overlay rather than sending an
        // update with nothing in it.
        if (configs == null || configs.isEmpty()) {
            stopService(context);
            return;
        }
        Intent intent = new Intent(context, PaperFloatService.class);
        String data = JSON.toJSONString(configs);
        // If serialization yields an empty string, the intent goes out with no extras at all, the
        // same as startService.
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("action", "Update");
            intent.putExtra("params", data);
            intent.putExtra("EDIT_INDEX", position);
        }
        context.startService(intent);
    }

    public static void startWithConfigsLast(Context context, List<PaperConfig> configs) {
        // Integer.MAX_VALUE is not below zero, so it is not the full-switch case described above;
        // it is carried in EDIT_INDEX like any other position.
        startWithConfigsAt(context, configs, Integer.MAX_VALUE);
    }

    /**
     * 通知前台服务启动
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, PaperFloatService.class);
        context.startService(intent);
    }


    /**
     * 通知前台服务停止
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, PaperFloatService.class);
        intent.putExtra("action", "Off");
        context.startService(intent);
    }


    /**
     * 通知前台Service 开启前台模式
     */
    public static void startForegroundService(Context context){
        Intent intent = new Intent(context,PaperFloatService.class);
        intent.putExtra("action","StartForegroundService");
        context.startService(intent);
    }

    /**
     * 通知前台Service 关闭前台模式
     */
    public static void stopForegroundService(Context context){
        Intent intent = new Intent(context,PaperFloatService.class);
        intent.putExtra("action","StopForegroundService");
        context.startService(intent);
    }


    /**
     * 通知Service 设置前台白名单
     */
    public static void setWhiteList(Context context, ArrayList<String> whitePkgList){
        Intent intent = new Intent(context,PaperFloatService.class);
        intent.putExtra("action","SetPkgWhiteList");
        // A null or empty list still sends the action, just without params.
        if(whitePkgList != null && !whitePkgList.isEmpty()){
            intent.putStringArrayListExtra("params",whitePkgList);
        }
        context.startService(intent);
    }

    /**
     * 将集合转为列表后，通知Service 设置前台白名单
     */
    public static void setWhiteList(Context context, Set<String> whitePkgList){
        // The intent extra needs an ArrayList, so the set is copied into one; the list order
        // follows the set's iteration order.
        ArrayList<String> strings = new ArrayList<>(whitePkgList);
        setWhiteList(context,strings);
    }



    /**
     * 通知Service 设置前台黑名单
     */
    public static void setBlackList(Context context, ArrayList<String> blackPkgList){
        Intent intent = new Intent(context,PaperFloatService.class);
        intent.putExtra("action","SetPkgBlackList");
        if(blackPkgList != null && !blackPkgList.isEmpty()){
            intent.putStringArrayListExtra("params",blackPkgList);
        }
        context.startService(intent);
    }
}
