/*
 * Callbacks for a tap and a long press on a ConfigData car type.
 */
package com.driver.station.boss.listener;

import com.driver.station.boss.net.model.ConfigData;

public interface ValuationClick {

    void OnCar(ConfigData.DataBean.Type carType);

    void OnCarLong(ConfigData.DataBean.Type carType);

}
