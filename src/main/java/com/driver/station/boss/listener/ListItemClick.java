/*
 * Callback for a selected PoiItem together with its list position.
 */
package com.driver.station.boss.listener;

import com.amap.api.services.core.PoiItem;

public interface ListItemClick {
    void OnItemClick(PoiItem poiItem, int position);

}
