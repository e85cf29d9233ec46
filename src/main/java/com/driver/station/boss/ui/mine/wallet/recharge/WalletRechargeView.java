/*
 * Contract between the wallet recharge screen and its presenter: View receives the order reply,
 * the payment info or an error message, and Presenter sends the two requests, first an order from
 * an amount and user number, then payment info for that order.
 */
package com.driver.station.boss.ui.mine.wallet.recharge;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.PayInfoData;
import com.driver.station.boss.net.model.RechargeData;

/**
 * 钱包
 */
public interface WalletRechargeView {
    interface View extends BaseView {
        void onRecharge(RechargeData data);

        void onPay(PayInfoData data);

        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void setRecharge(String money, String user_no);

        public abstract void setGoPay(String order_no, int pay_method);
    }
}
