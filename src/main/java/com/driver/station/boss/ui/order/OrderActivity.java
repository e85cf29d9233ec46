/*
 * Screen shown with the activity_main_details_order layout, which creates an OrderPresenter with
 * itself as both context and view and leaves its view, listener and data setup hooks empty.
 */
package com.driver.station.boss.ui.order;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;

/**
 * 文件名称：OrderActivity
 * 描    述： 订单详情页
 */
public class OrderActivity extends BaseActivity<OrderPresenter> implements OrderView.View{

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_details_order;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this, this);
    }
}
