/*
 * A single callback, fired for a report action.
 */
package com.driver.station.boss.listener;

public interface MessageClick {

    void OnReport();

}
