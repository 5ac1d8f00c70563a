/*
 * Shows which of two permissions, usage-stats access and drawing over other apps, are still
 * missing, and sends the user to the settings screen for the first of them. onCreate inflates the
 * layout and wires both buttons in initViews. updateViews then asks NetworkChecker which
 * permissions are granted, fills the numbered labels and records the pending action. The open
 * button later carries out that action and dismisses the dialog.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.common.NetworkChecker;
import com.dalneno.foregroundpaper.stats.StatsReporter2;
import com.dalneno.foregroundpaper.util.DeviceCheck;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends Dialog {

    /**
     * Holds the first and second label slots; a single missing permission always lands in slot 0.
     */
    private List<TextView> permissionLabels = new ArrayList<>();
    private TextView ignoreButton;
    private TextView openButton;
    // 1: usage access settings, 2: overlay permission settings
    private int pendingAction = 0;
    private Activity activity;
    /**
     * Must be set before the dialog is first shown, since updateViews reads it only from onCreate.
     */
    private boolean ignorable;

    public PermissionDialog(Activity activity) {
        super(activity, R.style.fp_transparent_dialog);
        this.activity = activity;
    }

    public void setIgnorable(boolean ignorable) {
        this.ignorable = ignorable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_wxw_view_dialog_permission);
        initViews();
        updateViews();
    }

    private void initViews() {
        permissionLabels.add((TextView) findViewById(R.id.tv_permission_1));
        permissionLabels.add((TextView) findViewById(R.id.tv_permission_2));
        ignoreButton = (TextView) findViewById(R.id.tv_ignore);
        openButton = (TextView) findViewById(R.id.tv_open);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onIgnoreClick();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenClick();
            }
        });
    }

    /**
     * Makes the slot visible and numbers it from 1, e.g. index 1 shows "2." before the resource
     * text.
     */
    private void showPermissionItem(int index, int permission) {
        TextView tv = permissionLabels.get(index);
        tv.setVisibility(View.VISIBLE);
        tv.setText(String.format("%d.%s", index + 1, getContext().getString(permission)));
    }

    /**
     * Usage access is checked first, so with both missing it becomes item 1 and the pending action
     * is 1, while overlay is item 2.
     */
    private void updateViews() {
        int permissionCount = 0;
        boolean grantedUsage = NetworkChecker.hasUsageStatsPermission(getContext());
        boolean grantedDraw = NetworkChecker.hasOverlayPermission(getContext());
        if (!grantedUsage) {
            recordPendingAction(1);
            showPermissionItem(permissionCount++, R.string.fp_wxw_view_dialog_permission_app_usage);
        }
        if (!grantedDraw) {
            recordPendingAction(2);
            showPermissionItem(permissionCount++, R.string.fp_wxw_view_dialog_permission_alert_dialog);
        }
        // The ignore button shows only when overlay is the sole missing permission and the device
        // is a special ROM or the caller allowed ignoring.
        if (grantedUsage && !grantedDraw && (DeviceCheck.isSpecialRom() || ignorable)) {
            ignoreButton.setVisibility(View.VISIBLE);
        } else {
            ignoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the first action recorded, which gives usage access priority over the overlay
     * settings.
     */
    private void recordPendingAction(int action) {
        if (pendingAction == 0) {
            this.pendingAction = action;
        }
    }

    private void onIgnoreClick() {
        if (DeviceCheck.isSpecialRom()) {
            // On other devices the ignore button only closes the dialog.
            NetworkChecker.markOverlayPermissionIgnored();
        }
        dismiss();
    }

    private void onOpenClick() {
        // With pendingAction 0 both permissions were granted, so nothing opens and the dialog just
        // closes.
        switch (pendingAction) {
            case 1:
                openUsageSettings();
                break;

            case 2:
                openPermissionSettings();
                break;
        }
        dismiss();
    }

    private void openUsageSettings() {
        NetworkChecker.openUsageStatsSettings(activity);
    }

    private void openPermissionSettings() {
        StatsReporter2.onEvent(getContext(), 100030);
        // Special ROMs have the request marked before their own settings screen opens; other
        // devices use the standard overlay request.
        if (DeviceCheck.isSpecialRom()) {
            NetworkChecker.markOverlayPermissionRequested();
            NetworkChecker.openRomOverlaySettings(activity);
        } else {
            NetworkChecker.requestOverlayPermission(activity);
        }
    }
}
