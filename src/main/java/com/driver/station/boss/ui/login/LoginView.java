/*
 * Sets the contract for the login screen. The presenter sends login and code requests, and the
 * view gets the reply through onLogin, onCode or onError.
 */
package com.driver.station.boss.ui.login;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.LoginData;

public interface LoginView {

    interface View extends BaseView {

        void onLogin(LoginData data);

        void onCode(int code);

        void onError(String errorMsg);

    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void login(String phone, String code);

        public abstract void loginCode(String phone);
    }

}
