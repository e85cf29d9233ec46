/*
 * Defines the profile page's contract: View receives profile info, error messages and update data,
 * and Presenter, built on BasePresenter, declares the info, online-switch and update-check
 * requests that MinePresenter implements.
 */
package com.driver.station.boss.ui.mine;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.UpdateData;
import com.driver.station.boss.net.model.InfoData;

public interface MineView {
    interface View extends BaseView {
        void onInfo(InfoData infoData);

        void onError(String errorMsg);

        void onUpdateData(UpdateData updateData);
    }

    abstract class Presenter extends BasePresenter<MineView.View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void getInfo(String user_no);

        public abstract void switchOnline(int isOnline);

        public abstract void check_update(String version);
    }
}
