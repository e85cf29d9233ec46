package com.driver.station.boss.widget.pick_scroll;

import android.view.View;

/**
 * 选中和未选中item的展示操作
 */
public interface IPickerViewOperation {
    /**
     * 获取ScrollPickerView的选中项偏移量
     *
     * @return 默认值：2
     */
    int getSelectedItemOffset();

    /**
     * 可见的item数量，偏移量*2+1
     *
     * @return 默认值：5
     */
    int getVisibleItemNumber();

    /**
     * 更新view
     *
     * @param itemView   item视图
     * @param isSelected 是否选中
     */
    void updateView(View itemView, boolean isSelected);
}
