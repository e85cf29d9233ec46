package com.driver.station.boss.ui.release.item3;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

/**
 * Contract of the third release item; it needs nothing beyond the base view and presenter.
 */
public interface ReleaseItem3View {

    interface View extends BaseView {
    }

    /**
     * Subclasses only need this constructor, which hands context and view to BasePresenter.
     */
    abstract class Presenter extends BasePresenter<ReleaseItem3View.View> {

        public Presenter(Context context, ReleaseItem3View.View view) {
            super(context, view);
        }
    }
}
