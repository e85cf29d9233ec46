/*
 * Three no-argument callbacks: copy, delete and report.
 */
package com.driver.station.boss.listener;

public interface MsgClick {
    void OnCopyClick();

    void OnDelClick();

    void OnReport();

}
