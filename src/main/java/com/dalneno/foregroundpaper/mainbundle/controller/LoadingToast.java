/*
 * Wraps one ProgressDialog per activity. show creates it lazily and reuses it afterwards, and
 * dismiss or hide close it only if it is showing.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Modal loading indicator with a message from a string resource. Hiding is safe when not shown.
 */
public class LoadingToast {

    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingToast(Activity activity) {
        this.activity = activity;
    }

    public void show(int stringRes) {
        // No dialog is built or shown for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // The single dialog is reused, so repeated show calls change the message instead of
        // stacking dialogs.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(activity.getString(stringRes));
        // Because show is skipped when the dialog is already visible, show can be called again
        // just to update the text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Same as dismiss.
     */
    public void hide() {
        dismiss();
    }
}
