/*
 * Converts dp to pixels and reads the display size from the context's resources.
 */
package com.dalneno.foregroundpaper.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕密度工具类 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, so 3 dp at density 1.5 is 4.5
        // and becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** [0] = width px, [1] = height px */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
