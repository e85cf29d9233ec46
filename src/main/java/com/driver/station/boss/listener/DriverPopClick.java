/*
 * Callbacks carrying either a search string or a chosen DriverBean.DataDTO with its position.
 */
package com.driver.station.boss.listener;

import com.driver.station.boss.bean.DriverBean;

public interface DriverPopClick {

    void OnSearchClick(String msg);

    void OnItemClick(DriverBean.DataDTO data, int pos);
}
