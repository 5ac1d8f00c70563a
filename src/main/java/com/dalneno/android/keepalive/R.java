package com.dalneno.android.keepalive;

/**
 * R类
 */
public final class R {

    public static final class drawable {
        public static final int ic_launcher = 0x7f020116;
    }

    public static final class layout {
        public static final int activity_onepixel = 0x7f03001b;
        public static final int ka_media_content_observer = 0x7f030074;
    }

    public static final class xml {
        public static final int keepalive_sync_adapter = 0x7f060002;
        public static final int keepalive_sync_auth = 0x7f060003;
    }

    public static final class id {
        public static final int activity_live = 0x7f0f00a5;
        public static final int schedule_media_job = 0x7f0f0142;
        public static final int cancel_media_job = 0x7f0f0143;
        public static final int schedule_photos_job = 0x7f0f0144;
        public static final int cancel_photos_job = 0x7f0f0145;
        public static final int changes_text = 0x7f0f0146;
    }
}
