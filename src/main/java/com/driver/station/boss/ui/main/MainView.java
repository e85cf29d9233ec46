/*
 * Ties the home screen to its presenter. The screen implements View and calls the Presenter's two
 * requests. The presenter, which gets that view in its constructor, reports back through
 * onGetDriverList, onUpdateData or onError.
 */
package com.driver.station.boss.ui.main;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.UpdateData;

/**
 * Contract of the home screen: the filtered driver list and the update check.
 */
public interface MainView {

    interface View extends BaseView {

        void onGetDriverList(DriverBean data);

        void onUpdateData(UpdateData data);

        void onError(String errorMsg);
    }

    /**
     * Subclasses implement both requests. getDriverList takes sixteen string arguments by
     * position, so swapping two of them still compiles.
     */
    abstract class Presenter extends BasePresenter<MainView.View> {

        public Presenter(Context context, MainView.View view) {
            super(context, view);
        }

        /**
         * All filter values are sent as strings; offset and limit page the list.
         */
        public abstract void getDriverList(String offset, String limit, String search, String user_no, String distance,
                                           String driving_experience, String order_num, String quasi_driving_model,
                                           String car_model, String car_length, String work_start_province,
                                           String work_start_city, String work_end_province, String work_end_city,
                                           String sex, String license_certification);

        /**
         * Takes the app's version string; the result comes back through the view's onUpdateData.
         */
        public abstract void check_update(String version);
    }
}
