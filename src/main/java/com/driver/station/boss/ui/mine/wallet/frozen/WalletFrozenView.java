/*
 * Contract for the wallet list screen. The presenter side declares two paged requests that take
 * offset, limit and month as strings, and the view side receives either list result or an error
 * message.
 */
package com.driver.station.boss.ui.mine.wallet.frozen;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.WalletFrozenBean;

public interface WalletFrozenView {
    abstract class Presenter extends BasePresenter<View> {


        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void getWalletFrozenList(String offset,String limit,String month);

        public abstract void getWalletList(String offset,String limit,String month);
    }

    interface View extends BaseView {
        /**
         * Both results share WalletFrozenBean, so the activity can fill one list from either
         * endpoint.
         */
        void onFrozenList(WalletFrozenBean data);
        void onWalletList(WalletFrozenBean data);
        void onError(String errorMsg);
    }
}
