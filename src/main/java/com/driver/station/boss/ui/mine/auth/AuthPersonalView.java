/*
 * Pairs the personal verification presenter's abstract actions with the callbacks its view must
 * take for upload results, errors and configuration data.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.ConfigData;

public interface AuthPersonalView {
    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void uploadAvatar(String path);

        /**
         * The implementation sends the last argument under the "avatar" key.
         */
        public abstract void updateInfo(String name, int sex, String age, String idcard, String carNumber, int carModel, String licenceIdCardZ, String licenceIdCardF, String sub_role,String head_portrait);

        public abstract void get_config();

    }

    interface View extends BaseView {
        /**
         * url is the uploaded file's full address; isZ is passed back unchanged from the upload
         * call.
         */
        void onIdCardUpload(boolean isZ, String url);

        void onError(String des);

        void onGet_config(ConfigData configData);
    }

}
