/*
 * Presenter for the order screen that only passes its context and view up to OrderView.Presenter.
 */
package com.driver.station.boss.ui.order;

import android.content.Context;

public class OrderPresenter extends OrderView.Presenter {

    public OrderPresenter(Context context, OrderView.View view) {
        super(context, view);
    }
}
