/*
 * Contract between the enterprise verification screen and its presenter: View lists the callbacks
 * the presenter uses to deliver results, and Presenter, built on BasePresenter typed to that View,
 * declares the four requests the screen can make.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.EnterpriseData;

public interface AuthEnterpriseView {

    interface View extends BaseView {
        /**
         * Receives error text from failed upload and submit requests; config failures are toasted
         * instead.
         */
        void onError(String errorMsg);

        /**
         * Gets the full URL of the uploaded license, not the local file path.
         */
        void onUploadLicense(String path);

        void onGet_config(ConfigData configData);

        void onInfo(EnterpriseData enterpriseData);
    }

    abstract class  Presenter extends BasePresenter<AuthEnterpriseView.View> {

        public Presenter(Context mContext, View mView) {
            super(mContext, mView);
        }

        public abstract void uploadLicense(String path);
        /**
         * Argument order here is the one callers must use.
         */
        public abstract void updateInfo(String idcard, String enterpriseName, String code,
                                        String name, int province, int city, int area, String address,
                                        String number, int carModel, String path, String avatar, String age, String sex, String subRole);

        public abstract void get_config();

        public abstract void getInfo();

    }
}
