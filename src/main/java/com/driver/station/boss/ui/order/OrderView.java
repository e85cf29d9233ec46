package com.driver.station.boss.ui.order;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

/**
 * Contract of the order details screen; it needs nothing beyond the base view and presenter.
 */
public interface OrderView {

    interface View extends BaseView {
    }

    /**
     * Subclasses only need this constructor, which hands context and view to BasePresenter.
     */
    abstract class Presenter extends BasePresenter<OrderView.View> {

        public Presenter(Context context, OrderView.View view) {
            super(context, view);
        }
    }
}
