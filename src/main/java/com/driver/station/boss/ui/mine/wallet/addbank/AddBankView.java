/*
 * Contract between the add-bank screen and its presenter. View receives the submit result or an
 * error message. Presenter binds BasePresenter to this View type, and subclasses must provide
 * addBankCard with its four string arguments.
 */
package com.driver.station.boss.ui.mine.wallet.addbank;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.BaseData;

public interface AddBankView {

    interface View extends BaseView {
        /**
         * Receives the server's BaseData response. AddBankActivity shows its message and finishes.
         */
        void onAddBankCard(BaseData data);
        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<AddBankView.View> {

        public Presenter(Context mContext, AddBankView.View mView) {
            super(mContext, mView);
        }

        //添加银行卡
        public abstract void addBankCard(String card_name,String card_number,String is_bank,String bank_name);
    }

}
