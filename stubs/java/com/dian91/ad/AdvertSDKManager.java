// Stand-in for the 91 advert SDK: adverts come from the replacement server; the submit* events are only recorded.
package com.dian91.ad;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.dalneno.common.net.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvertSDKManager {

    /** Submitted events as "name:advertId", in order. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static Context context;
    private static int appId;
    private static String channel;

    public static void init(Context ctx, int id, String channelId) {
        context = ctx;
        appId = id;
        channel = channelId;
    }

    /**
     * Blocking: call from a worker thread. An empty list means no advert.
     */
    public static List<AdvertInfo> getAdverts(Context ctx, String pos, int width, int height) {
        try {
            String text = HttpUtil.getString("http://ad.example/adverts?pos=" + pos + "&width=" + width + "&height=" + height);
            if (text != null) {
                List<AdvertInfo> adverts = JSON.parseArray(text, AdvertInfo.class);
                if (adverts != null) {
                    return adverts;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void submitShowEvent(Context ctx, Handler handler, AdvertInfo info) {
        record("show", info);
    }

    public static void submitClickEvent(Context ctx, Handler handler, AdvertInfo info) {
        record("click", info);
    }

    public static void submitDownloadStartEvent(Context ctx, AdvertInfo info, String extra) {
        record("downloadStart", info);
    }

    public static void submitDownloadFinishEvent(Context ctx, AdvertInfo info, String extra) {
        record("downloadFinish", info);
    }

    private static void record(String event, AdvertInfo info) {
        EVENTS.add(event + ":" + (info == null ? "" : String.valueOf(info.id)));
    }

    public static class AdvertInfo {
        public int id;
        public String statExtra;
        public String title;
        public String picUrl;
        public String linkUrl;
    }
}
