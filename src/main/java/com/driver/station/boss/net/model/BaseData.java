package com.driver.station.boss.net.model;

/**
 * Base of the main API's replies ({"code":0,"msg":"...","data":...}); GsonResponseBodyConverter
 * hands the whole reply to the bean, so msg is the server's message, shown after a save.
 */
public class BaseData {
    /**
     * Null when the reply has no msg.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
