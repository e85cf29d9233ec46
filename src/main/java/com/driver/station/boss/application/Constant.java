/*
 * Holds mutable app-wide state: three empty integer-keyed lookup maps filled elsewhere, and the
 * current driver data, which stays null until something assigns it.
 */
package com.driver.station.boss.application;

import com.driver.station.boss.bean.DriverBean;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    public static final  String ONE = "1";

    public static final Map<Integer,String> carModel= new HashMap<>();
    public static final Map<Integer,String> carLength= new HashMap<>();
    public static final Map<Integer,Integer> task_status= new HashMap<>();
    public static DriverBean.DataDTO driData = null;
}
