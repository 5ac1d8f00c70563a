/*
 * Small string helpers: UTF-8 URL encoding that never returns null, and an empty check where null
 * counts as empty.
 */
package com.dalneno.foregroundpaper.util;

import android.text.TextUtils;

import java.net.URLEncoder;

/** 字符串工具类 */
public class StringUtil {

    /** URL-encodes a query value; null gives "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding fails, the raw input is returned unencoded.
            return s;
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
