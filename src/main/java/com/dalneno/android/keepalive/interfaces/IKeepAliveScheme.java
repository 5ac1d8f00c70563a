package com.dalneno.android.keepalive.interfaces;

public interface IKeepAliveScheme {
    /**
     * 启用保活机制
     */
    boolean enable(String... strings);

    /**
     * 禁用保活机制
     */
    boolean disable();
}
