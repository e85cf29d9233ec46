package com.driver.station.boss.Event;

/**
 * Event codes for EventBus messages; the first two are compile-time constants, the rest are
 * mutable statics, so any code can change them at runtime.
 */
public class EventCode {
    public final static int EVENT_WEB_SOCKET_MESSAGE = 11;
    public final static int EVENT_WEB_SOCKET_BIND = 12;
    public static int MSG_NUM = 1000;
    public static int LOG_OUT = 1001;
    public static int ASSIGN = 1002;
    public static int REFRESH_CONVERSITION = 1003;

}
