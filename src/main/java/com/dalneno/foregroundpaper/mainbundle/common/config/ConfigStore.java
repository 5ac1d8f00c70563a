/*
 * Wraps one private SharedPreferences file, config_store, as a lazily created singleton. Every
 * value is stored as a string, and the typed get, put, getArray and putArray methods convert with
 * fastjson on top of getString and putString. Reads return null rather than throw, so callers
 * treat a missing key and unreadable text alike.
 */
package com.dalneno.foregroundpaper.mainbundle.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dalneno.foregroundpaper.config.AppContext;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Key/value store of fastjson text in SharedPreferences. Created on first use, so it also works
 * in processes that never call init().
 */
public class ConfigStore {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    /**
     * Only forces creation early; getInstance works without it.
     */
    public static void init() {
        getInstance();
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes to disk before returning and blocks the calling thread while it does; a
        // read straight after sees the value.
        prefs.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /** Null when absent or unreadable. */
    public <T> T get(String key, Class<T> clazz) {
        String text = getString(key);
        try {
            return text == null ? null : JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Object value) {
        putString(key, JSON.toJSONString(value));
    }

    /** Null when absent or unreadable. */
    @SuppressWarnings("unchecked")
    public <T> T[] getArray(String key, Class<T> clazz) {
        String text = getString(key);
        try {
            List<T> list = text == null ? null : JSON.parseArray(text, clazz);
            // Array.newInstance builds an array of the real element type, so the unchecked cast
            // holds and callers get a T[] rather than an Object[]; an empty JSON array gives a
            // zero-length array, not null.
            return list == null ? null : list.toArray((T[]) Array.newInstance(clazz, list.size()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> void putArray(String key, T[] values) {
        // Stored as a JSON array, which is the form getArray parses back.
        put(key, values);
    }
}
