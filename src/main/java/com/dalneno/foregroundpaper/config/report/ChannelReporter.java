/*
 * Setters write static fields and return this for chaining, so every instance shares one channel
 * and one code. Only the code can be read back, and it stays null until setCode runs.
 */
package com.dalneno.foregroundpaper.config.report;

/** 渠道上报信息, kept statically as AppConfig.Builder does. */
public class ChannelReporter {

    private static String channel;
    private static String code;

    public static String getCode() {
        return code;
    }

    public ChannelReporter setChannel(String channel) {
        ChannelReporter.channel = channel;
        return this;
    }

    public ChannelReporter setCode(String code) {
        ChannelReporter.code = code;
        return this;
    }
}
