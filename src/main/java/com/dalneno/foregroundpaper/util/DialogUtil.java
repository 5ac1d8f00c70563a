/*
 * Sets the text color of an AlertDialog's positive button, either from a color resource or from a
 * color value.
 */
package com.dalneno.foregroundpaper.util;

import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.dalneno.foregroundpaper.config.AppContext;

public class DialogUtil {

    public static void setPositiveButtonColorRes(AlertDialog alertDialog, int colorId) {
        int color = AppContext.getContext().getResources().getColor(colorId);
        setPositiveButtonColor(alertDialog, color);
    }

    /**
     * getButton returns null until the dialog is shown, so this must be called after show().
     */
    public static void setPositiveButtonColor(AlertDialog alertDialog, int color) {
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(color);
    }
}
