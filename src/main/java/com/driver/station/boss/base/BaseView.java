package com.driver.station.boss.base;

/**
 * @description view基类
 */
public interface BaseView {

    /**
     * 显示加载loading
     */
    void showLoading();

    /**
     * 隐藏加载loading
     */
    void hideLoading();

}
