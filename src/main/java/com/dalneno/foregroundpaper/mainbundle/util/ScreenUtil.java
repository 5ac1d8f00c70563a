/*
 * Reads the app context's display metrics on every call and sorts the two sides, so the results do
 * not change with rotation.
 */
package com.dalneno.foregroundpaper.mainbundle.util;

import android.util.DisplayMetrics;

import com.dalneno.foregroundpaper.config.AppContext;

/**
 * Screen size in pixels, portrait-oriented: width is the shorter side.
 */
public class ScreenUtil {

    public static float getScreenWidth() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        // For example, a landscape report of 2340 x 1080 gives a width of 1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static float getScreenHeight() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }
}
