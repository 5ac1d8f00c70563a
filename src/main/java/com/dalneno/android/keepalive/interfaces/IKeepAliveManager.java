package com.dalneno.android.keepalive.interfaces;

import com.dalneno.android.keepalive.enums.KeepAliveType;

/**
 * KeepAliveManager接口,提供给KeepAlive操作开关相应的保活方式
 */

public interface IKeepAliveManager {

    /**
     * 开启保活方式
     *
     * @param keepAliveType 提供开启的保活模式.可以支持多个模式同时开启
     */
    void enable(KeepAliveType... keepAliveType);

    /**
     * 关闭保活方式
     */
    void disable(KeepAliveType... keepAliveType);

}
