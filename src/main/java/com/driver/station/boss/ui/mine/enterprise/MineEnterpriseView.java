/*
 * Pairs the enterprise screen's callbacks with the presenter's operations. getInfo answers with
 * onInfo, and uploadLicense answers with onUploadLicense or onError.
 */
package com.driver.station.boss.ui.mine.enterprise;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.EnterpriseData;

public interface MineEnterpriseView {

    interface View extends BaseView {
        void onUploadLicense(String fileUrl);

        void onError(String errorMsg);

        void onInfo(EnterpriseData data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        /**
         * Arguments go into the JSON keys in this order, so callers must pass them positionally to
         * match.
         */
        public abstract void updateInfo(String name, String code, String personName, int province, int city, int area, String address, String number, int carModel, String filePath,String avatar,String age,String sex,String subRole);

        public abstract void uploadLicense(String filePath);

        public abstract void getInfo();
    }
}
