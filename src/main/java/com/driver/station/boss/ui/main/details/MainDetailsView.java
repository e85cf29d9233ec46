/*
 * Contract for the driver detail screen: View lists the callbacks the activity implements, and
 * Presenter declares the history request it must offer. getUserInfo is declared only on
 * MainDetailsPresenter, so callers need that concrete type.
 */
package com.driver.station.boss.ui.main.details;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.HistoryBean;

public interface MainDetailsView {
    interface View extends BaseView {//View 继承于BaseView。
        void onDTaskList(HistoryBean bean);
        void onError(String errorMsg);
        void onGetUserInfo();
    }

    abstract class Presenter extends BasePresenter<View>{//Presenter 继承基类BasePresenter，泛型是上面的View。
        //构造
        public Presenter(Context context, View view) {
            super(context, view);
        }
        //抽象方法，交给子类实现。
        public abstract void getDTaskList(String driver_user_no,int tab,int page, int pageSize);

    }
}
