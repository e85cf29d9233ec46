/*
 * Pairs the feedback screen's view callbacks with its abstract presenter. FeedbackActivity
 * implements View. FeedbackPresenter extends Presenter, which binds BasePresenter to this View
 * type.
 */
package com.driver.station.boss.ui.mine.feedback;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.FeedbackBean;

public interface FeedbackView {
    interface View extends BaseView {
        void onError(String errorMsg);

        void onFeedback_list(FeedbackBean data);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        /**
         * Implementations must report the outcome through onFeedback_list or onError.
         */
        public abstract void feedback_list(
        );
    }
}
