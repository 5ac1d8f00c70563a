/*
 * Process-wide wrapper around the private "settings" SharedPreferences file, created as soon as
 * the class is first used. Reads go through one SharedPreferences instance, and writes go through
 * a single shared Editor that commits each put synchronously.
 */
package com.dalneno.foregroundpaper.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.foregroundpaper.config.AppContext;

public final class SettingsStore {

    public static final String SETTINGS_NAME = "settings";

    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SettingsStore() {
        // AppContext.getContext() must already return a context when this class is first loaded,
        // because the constructor reads from it.
        prefs = AppContext.getContext().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }
}
