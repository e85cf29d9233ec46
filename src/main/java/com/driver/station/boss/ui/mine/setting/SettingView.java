/*
 * Contract for the settings screen. View gets the logout result and error text, and Presenter
 * declares only logOut, because the activity sends the account deletion request itself.
 */
package com.driver.station.boss.ui.mine.setting;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.BaseData;

public interface SettingView {

    interface View extends BaseView {

        void onLogout(BaseData data);

        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<SettingView.View> {

        public Presenter(Context context, SettingView.View view) {
            super(context, view);
        }

        public abstract void logOut();
    }
}
