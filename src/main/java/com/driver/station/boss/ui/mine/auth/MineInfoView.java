/*
 * Pairs a view that can report error messages with an abstract presenter, based on BasePresenter,
 * that must implement profile update and avatar upload.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

public class MineInfoView {
    interface View extends BaseView {
        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<MineInfoView.View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        /**
         * Takes only the form values; no image paths are part of this signature.
         */
        public abstract void updateInfo(String name, int sex, String age, String idcard,
                                        String carNumber, int carModel);

        public abstract void uploadAvatar(String path);
    }
}
