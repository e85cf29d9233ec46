/*
 * Contract between the wallet screen and its presenter. View receives the wallet info, the errors
 * and the onWallet result. Presenter binds BasePresenter to this View type and leaves getInfo for
 * subclasses to fill in.
 */
package com.driver.station.boss.ui.mine.wallet;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.InfoData;

public interface WalletView {

    interface View extends BaseView {
        void onWallet(BaseData data);
        void onError(String errorMsg);
        void onInfo(InfoData data);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context mContext, View mView) {
            super(mContext, mView);
        }

        //钱包
        public abstract void getInfo(String user_no);
    }

}
