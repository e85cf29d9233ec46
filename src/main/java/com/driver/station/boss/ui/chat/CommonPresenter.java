package com.driver.station.boss.ui.chat;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

/**
 * Presenter type for the chat screens that make no requests of their own (the image grid).
 */
public class CommonPresenter extends BasePresenter<BaseView> {

    /**
     * ImageGridFragment names this type but creates none; its createPresenter returns null.
     */
    public CommonPresenter(Context context, BaseView view) {
        super(context, view);
    }
}
