/*
 * Pairs the bank list screen with its presenter. The presenter fetches a page by offset and limit,
 * and the view gets back either the result or an error message.
 */
package com.driver.station.boss.ui.mine.wallet.bank;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.BankListBean;

public interface BankListView {

    interface View extends BaseView {

        void onBankList(BankListBean data);

        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<BankListView.View> {

        public Presenter(Context context, BankListView.View view) {
            super(context, view);
        }

        /**
         * Offset and limit are strings and go into the request body unchanged.
         */
        public abstract void getBankList(String offset, String limit);
    }
}
