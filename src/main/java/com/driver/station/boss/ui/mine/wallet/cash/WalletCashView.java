/*
 * Defines the contract between the withdrawal screen and its presenter: the View receives the
 * account list, the withdrawal result and error messages, while the Presenter, built from a
 * Context and a View, offers the list fetch and the withdrawal request.
 */
package com.driver.station.boss.ui.mine.wallet.cash;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.net.model.BaseData;

public interface WalletCashView {

    interface View extends BaseView {
        void onBankList(BankListBean data);
        void onError(String errorMsg);

        void onPay(BaseData data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }
        public abstract void getBankList(String offset,String limit);
        public abstract void setWithDrawl(String money,int id);
    }
}
