/*
 * Callback for list item clicks that receives the clicked item object and its position.
 */
package com.driver.station.boss.base;

public interface BaseItemClickListener {
    void onClick(Object bean, int position);

}
