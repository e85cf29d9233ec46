package com.driver.station.boss.Event;

/**
 * Event codes for EventBus messages. All are compile-time constants, so they can be used as
 * case labels.
 */
public class EventCode {
    public final static int EVENT_WEB_SOCKET_MESSAGE = 11;
    public final static int EVENT_WEB_SOCKET_BIND = 12;
    public final static int MSG_NUM = 1000;
    public final static int LOG_OUT = 1001;
    public final static int ASSIGN = 1002;
    public final static int REFRESH_CONVERSATION = 1003;

}
