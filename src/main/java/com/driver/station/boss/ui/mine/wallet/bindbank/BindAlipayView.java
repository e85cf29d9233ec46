/*
 * Declares the view and presenter pair for the account-binding screen. The view gets either the
 * server's BaseData or an error string.
 */
package com.driver.station.boss.ui.mine.wallet.bindbank;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.BaseData;

/**
 * Contract for binding an account; onAddBankCard reports success and onError reports a request
 * failure.
 */
public interface BindAlipayView {

    interface View extends BaseView {

        void onAddBankCard(BaseData data);

        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<BindAlipayView.View> {

        public Presenter(Context context, BindAlipayView.View view) {
            super(context, view);
        }

        /**
         * All four values are strings sent unchanged in the request body; BindAlipayActivity
         * passes is_bank as "0" and bank_name as empty.
         */
        public abstract void addBankCard(String card_name, String card_number, String is_bank, String bank_name);
    }
}
