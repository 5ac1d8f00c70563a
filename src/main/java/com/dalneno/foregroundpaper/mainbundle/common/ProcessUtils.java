/*
 * Tells whether the code runs in the app's main process. It finds the current process name among
 * the running processes and compares it with the package name.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程
 */
public class ProcessUtils {

    public static boolean isMainProcess(Context context){
        String packageName = context.getPackageName();
        // A null process name never equals the package name, so a failed lookup reports false.
        return packageName.equals(getCurrentProcessName(context));
    }

    /**
     * 根据当前进程ID获取当前进程名字
     *
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        if (am!= null) {
            runningAppProcesses = am.getRunningAppProcesses();
        }
        if(runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                // Matches on the current pid. Returns null when the service, the process list, or
                // a matching entry with a name is missing.
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName != null) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }
}
