package com.driver.station.boss.ui.chat.enums;

/**
 * Ui的三种状态
 */
public enum Status {
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 错误
     */
    ERROR,
    /**
     * 正在加载中
     */
    LOADING,
}
