/*
 * Gates logcat output behind a static switch and copies messages tagged "KeepAlive" to FileLog.
 * Nothing is logged until enableDebug() runs. File output also needs saveToFile to be true,
 * because FileLog drops messages until it is initialized.
 */
package com.dalneno.android.keepalive.util;

import android.content.Context;
import android.util.Log;

public class KLog {

    /**
     * Off by default, so every logging call does nothing until enableDebug().
     */
    private static boolean isEnable = false;

    /**
     * 启用Log输出
     * @param saveToFile 输出到文件，默认输出到控制台
     */
    public static void enableDebug(Context context, boolean saveToFile) {
        KLog.isEnable = true;
        if(saveToFile) {
            FileLog.init(context);
        }
    }

    public static void v(String tag, String msg) {
        if (isEnable) {
            Log.v(tag, msg); // 输出log到控制台
            logFile(tag, msg); // 输出log到本地文件
        }
    }

    public static void d(String tag, String msg) {
        if (isEnable) {
            Log.d(tag, msg);
            logFile(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isEnable) {
            Log.i(tag, msg);
            logFile(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isEnable) {
            Log.w(tag, msg);
            logFile(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (isEnable) {
            Log.wtf(tag, msg);
            logFile(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isEnable) {
            // String.valueOf turns a null message, such as a null getMessage() from an exception,
            // into "null" for logcat.
            Log.e(tag, String.valueOf(msg));
            logFile(tag, msg);
        }
    }

    private static void logFile(String tag, String msg) {
        // Only the "KeepAlive" tag reaches the file, whatever the level.
        if("KeepAlive".equals(tag)) {
            FileLog.log(msg);
        }
    }

}
