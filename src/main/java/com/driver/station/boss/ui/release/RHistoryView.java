/*
 * Pairs the release history screen with its presenter: Presenter lists the requests it can make,
 * and View lists the callbacks that receive the results. showLoading and hideLoading come from
 * BaseView.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.HistoryBean;

public interface RHistoryView {

    abstract class Presenter extends BasePresenter<RHistoryView.View> {

        public Presenter(Context context, RHistoryView.View view) {
            super(context, view);
        }

        public abstract void getTaskList(String offset, String limit, String my, String boss_user_no, int tab);

        public abstract void taskCancel(String task_no);
        public abstract void evaluateOrder(String task_no ,String num);

    }

    interface View extends BaseView {

        void onTaskList(HistoryBean historyBean);
        void onTaskCancel();
        /**
         * RHistoryPresenter never calls this; a rating success goes to onTaskCancel instead.
         */
        void onEvaluateOrder();

        void onGetUserInfo(HistoryBean.DataDTO task);

        void onError(String errorMessage);
    }

}
