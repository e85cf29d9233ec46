package com.driver.station.boss.net.model;

/**
 * Location record; pid points at the parent Area's id, so a district links up to its city and
 * province.
 */
public class Area {

    /**
     * id : 780571
     * pid : 868933
     * name : 甘州区
     * type : 3
     * code : 620502
     */

    public Integer id;
    public Integer pid;
    public String name;
    public Integer type;
    public Integer code;
}
