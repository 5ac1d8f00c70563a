/*
 * Identifies the build variant by comparing the package name, ignoring case, against three fixed
 * package names. Each check returns false for a null context, and at most one of the three can be
 * true.
 */
package com.dalneno.foregroundpaper.util;

import android.content.Context;

public class PackageUtil {

    /**
     * 主版包名：com.dalneno.foregroundpaper
     * 微信包名：com.dalneno.foregroundpaper.weixin
     */

    public static boolean isMainPackage(Context context) {
        if (context != null) {
            return context.getPackageName().equalsIgnoreCase("com.dalneno.foregroundpaper");
        }
        return false;
    }

    public static boolean isPartnerPackage(Context context) {
        if (context != null) {
            return context.getPackageName().equalsIgnoreCase("com.dalneno.foregroundpaper.yaolian");
        }
        return false;
    }

    public static boolean isWeixinPackage(Context context) {
        if (context != null) {
            return context.getPackageName().equalsIgnoreCase("com.dalneno.foregroundpaper.weixin");
        }
        return false;
    }

}
