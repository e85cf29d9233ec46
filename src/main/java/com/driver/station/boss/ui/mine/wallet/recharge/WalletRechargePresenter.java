/*
 * Sends the two wallet recharge requests for the activity: setRecharge posts an amount and user
 * number, setGoPay posts an order number and pay method. Both show loading, build a JSON body,
 * subscribe through ApiFactory, and pass the reply or the error text to the view's onRecharge,
 * onPay or onError after hiding loading.
 */
package com.driver.station.boss.ui.mine.wallet.recharge;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.PayInfoData;
import com.driver.station.boss.net.model.RechargeData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包-充值
 */
public class WalletRechargePresenter extends WalletRechargeView.Presenter {
    public WalletRechargePresenter(Context context, WalletRechargeView.View view) {
        super(context, view);
    }

    @Override
    public void setRecharge(String money, String user_no) {
        // Loading is shown only when a view is attached, and each callback below hides it under
        // the same null check.
        if (null != mView) mView.showLoading();
        JSONObject jsonBody = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent with whatever
        // fields were added before the failure.
        try {
            // money is sent as the typed string, not as a number.
            jsonBody.put("money", money);
            jsonBody.put("user_no", user_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().setRecharge(jsonBody).compose(RxSchedulers.<RechargeData>io_main())
                .subscribe(new ApiSubscriber<RechargeData>(mContext) {
                    @Override
                    protected void onSuccess(RechargeData rechargeData) {
                        // A reply that arrives while mView is null is dropped without hiding
                        // loading or notifying anyone.
                        if (null != mView) {
                            mView.hideLoading();
                            mView.onRecharge(rechargeData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });

    }

    @Override
    public void setGoPay(String order_no, int pay_method) {
        if (null != mView) mView.showLoading();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("order_no", order_no);
            // pay_method is an int in the body; the activity's only call passes 1.
            jsonBody.put("pay_method", pay_method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().setGoPay(jsonBody).compose(RxSchedulers.<PayInfoData>io_main())
                .subscribe(new ApiSubscriber<PayInfoData>(mContext) {
                    @Override
                    protected void onSuccess(PayInfoData payInfoData) {
                        if (null != mView) {
                            mView.hideLoading();
                            // onPay in the activity starts the Alipay thread, so this is the last
                            // network step before payment.
                            mView.onPay(payInfoData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });

    }
}
