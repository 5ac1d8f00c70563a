// Stand-in for the Baidu crash-reporting SDK: no reporting, init only keeps the app key.
package com.baidu.crabsdk;

import android.content.Context;

public class CrabSDK {

    public static volatile String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }
}
