package com.driver.station.boss.ui.release.item1;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

/**
 * Contract of the first release item; it needs nothing beyond the base view and presenter.
 */
public interface ReleaseItem1View {

    interface View extends BaseView {
    }

    /**
     * Subclasses only need this constructor, which hands context and view to BasePresenter.
     */
    abstract class Presenter extends BasePresenter<ReleaseItem1View.View> {

        public Presenter(Context context, ReleaseItem1View.View view) {
            super(context, view);
        }
    }
}
