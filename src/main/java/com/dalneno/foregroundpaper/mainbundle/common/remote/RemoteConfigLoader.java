/*
 * Asks the server for a config by key and the caller's current version, and parses the reply with
 * fastjson into a GlobalConfigItem.
 */
package com.dalneno.foregroundpaper.mainbundle.common.remote;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.dalneno.common.net.HttpUtil;
import com.dalneno.foregroundpaper.mainbundle.model.GlobalConfigItem;

/**
 * Fetches a remote config by key. Synchronous: call it on a worker thread.
 */
public class RemoteConfigLoader {

    /** The item when the server has a version newer than the given one; null otherwise or on failure. */
    public static GlobalConfigItem load(Context context, String key, int version, Object tag) {
        // Uri.encode escapes the key, so characters such as & or spaces cannot break the query.
        String text = HttpUtil.getString("http://appserver.example/config?key=" + Uri.encode(key) + "&version=" + version);
        try {
            GlobalConfigItem item = text == null ? null : JSON.parseObject(text, GlobalConfigItem.class);
            // Only a strictly newer version is returned: with version 3, a reply of 3 gives null
            // and a reply of 4 gives the item.
            return item != null && item.version > version ? item : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
