/*
 * Public-field bean; toString lists all three fields and prints null strings as null.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * A remote config entry: its key, version and value text.
 */
public class GlobalConfigItem {
    public String key;
    public int version;
    public String value;

    public GlobalConfigItem() {
    }

    @Override
    public String toString() {
        return "GlobalConfigItem{key=" + key + ", version=" + version + ", value=" + value + "}";
    }
}
