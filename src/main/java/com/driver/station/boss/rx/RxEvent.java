/*
 * Event names used as RxBus tags with RxManager.on() and post().
 */
package com.driver.station.boss.rx;

public class RxEvent {

    /**
     * 静态配置获取
     */
    public static final String EVENT_CONFIG = "event_config";

    /**
     * 更新用户信息
     */
    public static final String EVENT_MINE_INFO = "event_mine_info";

}
