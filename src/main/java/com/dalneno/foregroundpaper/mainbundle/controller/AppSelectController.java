/*
 * Loads the launchable apps and tracks which ones are selected, storing the selection as the
 * packages the overlay is hidden in. loadApps must run first: it fills apps and resets shownApps.
 * search narrows shownApps, and the toggle methods edit rows in shownApps. Every edit goes through
 * saveSelection, which rebuilds the package set from all apps, writes it under HiddenApps and
 * passes it to PaperFloatLauncher.setBlackList. Search and the bulk edits also send shownApps to
 * the listener.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.AppBootstrap;
import com.dalneno.foregroundpaper.mainbundle.common.app.AppInfo;
import com.dalneno.foregroundpaper.mainbundle.common.config.ConfigStore;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatLauncher;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Launchable apps with a selection: the apps the wallpaper is hidden in. Every change is stored and
 * sent to the overlay's package filter.
 */
public class AppSelectController {

    private static final String KEY_HIDDEN_APPS = "HiddenApps";

    /**
     * Holds every loaded row. filter builds shownApps from it and saveSelection reads it, so
     * selections on rows hidden by a search are kept.
     */
    private List<AppInfo> apps = new ArrayList<>();
    // The rows on screen: all apps, or the result of the last search.
    private List<AppInfo> shownApps = apps;
    private AppSelectListener listener;

    public void setListener(AppSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A missing key gives an empty set. Being static, it lets ControllerInit restore the selection
     * without loading any apps.
     */
    public static Set<String> loadSelection() {
        String[] names = ConfigStore.getInstance().getArray(KEY_HIDDEN_APPS, String.class);
        return names == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(names));
    }

    /**
     * Blocking; may run on a worker thread, so it touches no views.
     */
    public void loadApps() {
        Context context = AppContext.getContext();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Each loaded app is marked from the stored set, so the selection carries over from one
        // load to the next.
        Set<String> selected = loadSelection();
        Set<String> seen = new HashSet<>();
        // The app's own package is seeded first, so it never appears as a row.
        seen.add(context.getPackageName());
        List<AppInfo> list = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // add returns false for a package already seen. An app with several launcher
            // activities therefore gives one row, labelled by the first activity returned.
            if (seen.add(pkg)) {
                AppInfo app = new AppInfo(pkg, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm));
                app.setSelected(selected.contains(pkg));
                list.add(app);
            }
        }
        // Names are ordered with a Chinese-locale collator, not by char value.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(list, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return collator.compare(a.getAppName(), b.getAppName());
            }
        });
        // Both fields switch to the new list together, which also drops any earlier search result.
        apps = list;
        shownApps = list;
    }

    public List<AppInfo> getApps() {
        return shownApps;
    }

    /**
     * Flips the row at this index of the shown list; false when there is no such row.
     */
    public boolean toggle(int index) {
        // The index refers to shownApps, so after a search index 0 is the first match, not the
        // first app.
        if (index < 0 || index >= shownApps.size()) {
            return false;
        }
        AppInfo app = shownApps.get(index);
        app.setSelected(!app.isSelected());
        // The selection is saved, but unlike selectAll and toggleSelect the listener is not
        // called.
        saveSelection();
        return true;
    }

    public void selectAll() {
        // Only the shown rows change; after a search, apps outside the result keep their state.
        for (AppInfo app : shownApps) {
            app.setSelected(true);
        }
        onSelectionChanged();
    }

    public void toggleSelect() {
        // Each shown row is inverted on its own: with A selected and B not, A becomes unselected
        // and B selected.
        for (AppInfo app : shownApps) {
            app.setSelected(!app.isSelected());
        }
        onSelectionChanged();
    }

    /**
     * Asks for a name and shows the apps whose name contains it; an empty name shows all apps.
     */
    public void search(Activity activity) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint("应用名称");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("搜索应用")
                .setView(input)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The input is trimmed, so leading or trailing spaces do not stop a match.
                        filter(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        AppBootstrap.styleDialog(dialog);
    }

    private void filter(String name) {
        List<AppInfo> result = new ArrayList<>();
        // The key and each name are lower-cased with the default locale, so the match ignores
        // case: "ca" finds "Calendar".
        String key = name.toLowerCase(Locale.getDefault());
        for (AppInfo app : apps) {
            if (app.getAppName().toLowerCase(Locale.getDefault()).contains(key)) {
                result.add(app);
            }
        }
        // shownApps gets a new list, but the rows in it are the same objects as in apps, so
        // selection changes made on results are also seen in apps.
        shownApps = result;
        notifyLoaded();
    }

    private void onSelectionChanged() {
        saveSelection();
        notifyLoaded();
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onAppsLoaded(shownApps);
        }
    }

    private void saveSelection() {
        Set<String> selected = new HashSet<>();
        // Selected packages are collected from apps, not shownApps, so selections outside the
        // current search stay stored.
        for (AppInfo app : apps) {
            if (app.isSelected()) {
                selected.add(app.getPackageName());
            }
        }
        // The whole set replaces the stored array each time.
        ConfigStore.getInstance().putArray(KEY_HIDDEN_APPS, selected.toArray(new String[selected.size()]));
        // The same set goes to the overlay's package filter, so the store and the running filter
        // hold the same packages.
        PaperFloatLauncher.setBlackList(AppContext.getContext(), new ArrayList<>(selected));
    }

    /**
     * Receives shownApps after a search or a bulk change.
     */
    public interface AppSelectListener {
        void onAppsLoaded(List<AppInfo> installedApp);
    }
}
