package com.driver.station.boss.widget.pick_scroll;

import android.view.View;

/**
 * 项布局
 */
public interface IViewProvider<T> {
    /**
     * 布局资源文件
     *
     * @return ..
     */
    int resLayout();

    /**
     * 绑定数据
     *
     * @param itemView item view
     * @param data     data
     */
    void onBindView(View itemView, T data);

    /**
     * 更新view
     *
     * @param itemView   item view
     * @param isSelected item状态
     */
    void updateView(View itemView, boolean isSelected);
}
