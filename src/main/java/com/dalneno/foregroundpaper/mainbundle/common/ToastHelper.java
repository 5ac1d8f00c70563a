/*
 * Shows a short toast from a string resource using the application context, so no activity is
 * needed.
 */
package com.dalneno.foregroundpaper.mainbundle.common;

import android.widget.Toast;

import com.dalneno.foregroundpaper.config.AppContext;

/**
 * Short toasts on the application context, so services can show them too. Main thread only.
 */
public class ToastHelper {

    public static void show(int resId) {
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
