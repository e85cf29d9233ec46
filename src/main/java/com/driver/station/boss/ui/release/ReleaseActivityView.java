/*
 * Pairs a release screen with the presenter that loads its publish configuration; the result
 * arrives in onGet_publish_config, while ReleaseActivityPresenter reports errors by toast and
 * never calls onError.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.PublishConfigData;

public interface ReleaseActivityView {

    abstract class Presenter extends BasePresenter<ReleaseActivityView.View> {

        public Presenter(Context context, ReleaseActivityView.View view) {
            super(context, view);
        }

        public abstract void getPublishConfig();
    }

    interface View extends BaseView {

        void onGet_publish_config(PublishConfigData configData);

        void onError(String errorMessage);
    }

}
