package com.driver.station.boss.net.model;

/**
 * Base of the chat service's replies; errno 0 is the success value shown with the login message.
 */
public class BaseImData {


    /**
     * msg : 登录成功
     * errno : 0
     */

    public int errno;
    public String msg;


}
