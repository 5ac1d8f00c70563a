/*
 * Wraps one system WindowManager behind a lazily created singleton, so overlay code can add, move
 * and remove floating views without handling exceptions itself. The first getInstance call fixes
 * the context, and later callers share that manager whatever context they pass. For a given view,
 * addView must come before updateViewLayout or removeView, and a failed add leaves nothing to
 * update or remove.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds, moves and removes floating windows through the WindowManager of the application context.
 * Failures are answered with false (or ignored) instead of thrown. Main thread only.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;
    private final WindowManager windowManager;

    private FloatWindowManager(Context context) {
        // Taking the service from the application context means the static instance never keeps an
        // Activity that was passed in.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * From API 26 an overlay must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is switched to it.
     */
    public boolean addView(View view, WindowManager.LayoutParams params) {
        // The caller's params object is changed in place, so it still has the overlay type for
        // later updateViewLayout calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && params.type == WindowManager.LayoutParams.TYPE_PHONE) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        try {
            windowManager.addView(view, params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * False when the view is not a window of this manager (for example a layer inside the overlay).
     */
    public boolean removeView(View view) {
        try {
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void updateViewLayout(View view, WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
