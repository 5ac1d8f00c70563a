/*
 * Passes the runnable unchanged to ThreadUtil.execute.
 */
package com.dalneno.common.util;

import com.dalneno.foregroundpaper.util.ThreadUtil;

/** 后台任务 */
public class TaskRunner {

    public static void runOnBackground(Runnable r) {
        ThreadUtil.execute(r);
    }
}
