package com.driver.station.boss.ui.launcher;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

/**
 * Contract of the launcher screen; it needs nothing beyond the base view and presenter.
 */
public interface LauncherView {

    interface View extends BaseView {
    }

    /**
     * Abstract yet declares no abstract methods; a concrete subclass only has to forward the
     * constructor.
     */
    abstract class Presenter extends BasePresenter<LauncherView.View> {

        public Presenter(Context context, LauncherView.View view) {
            super(context, view);
        }
    }
}
