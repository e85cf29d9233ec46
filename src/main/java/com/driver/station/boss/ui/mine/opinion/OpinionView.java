/*
 * Contract between the feedback screen and its presenter. View receives the submit result, the
 * list result and error text. Presenter, built from a context and a View, declares the submit
 * request and the list request.
 */
package com.driver.station.boss.ui.mine.opinion;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.net.model.BaseData;

public interface OpinionView {

    interface View extends BaseView {

        void onFeedback(BaseData data);
        void onFeedback_list(FeedbackBean data);

        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<OpinionView.View> {

        public Presenter(Context context, OpinionView.View view) {
            super(context, view);
        }

        public abstract void feedback(String content);

        public abstract void feedback_list();

    }
}
