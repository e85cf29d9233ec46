/*
 * Defines the contract between the profile screen and its presenter: the presenter takes a context
 * and view and declares the profile save and avatar upload, while the view receives uploaded
 * ID-image URLs along with error text.
 */
package com.driver.station.boss.ui.mine.info;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;

public interface MineInfoView {

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        abstract public void updateInfo(String name,int gender,String age,String idCard,String carNumber,int carModel,
                                        String zPath,String fPath,String subRole,String avatar);
        abstract public void uploadAvatar(String avatarPath);


    }

    interface View extends BaseView {


        void onIdCardUpload(boolean isZ,String idCardPath);

        void onError(String errorMsg);

    }
}
