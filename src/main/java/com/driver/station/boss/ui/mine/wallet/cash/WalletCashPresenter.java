/*
 * Performs the two network calls of the withdrawal screen. Each call shows loading, builds JSON
 * params, runs the ApiFactory request through RxSchedulers.io_main and passes the result back to
 * the view. Each callback checks mView for null first, so nothing is delivered to a view that has
 * gone away. Subscriptions are handed to the base presenter with registerDisposable. Account-list
 * errors are toasted here, while withdrawal errors go to view.onError.
 */
package com.driver.station.boss.ui.mine.wallet.cash;

import android.content.Context;

import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletCashPresenter extends WalletCashView.Presenter {


    public WalletCashPresenter(Context context, WalletCashView.View view) {
        super(context, view);
    }

    @Override
    public void getBankList(String offset, String limit) {
        if (mView != null) {
            mView.showLoading();
        }

        // A JSONException is only printed, and the request is still sent with whatever was put
        // into params.
        JSONObject params = new JSONObject();
        try {
            params.put("offset", offset);
            params.put("limit", limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiFactory.getInstance()
                .getBankList(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BankListBean>(mContext) {
                    @Override
                    protected void onSuccess(BankListBean bankListBean) {
                        // Loading is hidden before the view receives the list, and hidden again on
                        // error, so the indicator is cleared on both paths.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onBankList(bankListBean);

                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            ToastUtil.show(mContext, errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });

    }

    @Override
    public void setWithDrawl(String money, int id) {
        if (mView != null) {
            mView.showLoading();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("money", money);
            // The id travels as a string under "bankcard_id", whether the entry came from the
            // Alipay list or the card list.
            params.put("bankcard_id", String.valueOf(id));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiFactory.getInstance()
                .setWithDrawl(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onPay(baseData);

                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Unlike getBankList, the error is routed through the view, which
                            // toasts it.
                            mView.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }
}
