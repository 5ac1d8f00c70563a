/*
 * Provides three execution targets: a lazily created cached thread pool for independent tasks, a
 * handler on the main looper, and a handler on one dedicated HandlerThread whose tasks run
 * serially in posting order. The post methods return the Handler result, which is false when the
 * looper is quitting.
 */
package com.dalneno.foregroundpaper.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 线程管理工具类 */
public class ThreadUtil {
    private static ExecutorService executorService;
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final static HandlerThread workThread = new HandlerThread("com.dalneno.sub.sub_thread");
    static{
        // The thread must be started before workHandler is initialized below, because getLooper
        // returns null for a thread that has not started.
        workThread.start();
    }
    private final static Handler workHandler = new Handler(workThread.getLooper());

    /**
     * Synchronized so that concurrent first calls create only one pool; the cached pool reuses
     * idle threads and creates new ones without an upper limit.
     */
    public static synchronized void execute(Runnable r) {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        executorService.execute(r);
    }

    public static boolean postToMain(Runnable r) {
        return mainHandler.post(r);
    }

    public static boolean postToMainDelayed(Runnable r, long delay){
        return mainHandler.postDelayed(r, delay);
    }

    public static boolean postToWork(Runnable r){
        return workHandler.post(r);
    }

    public static boolean postToWorkDelayed(Runnable r, long delay){
        return workHandler.postDelayed(r, delay);
    }
}
