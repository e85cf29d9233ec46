/*
 * Sends an add-account request for the bind screen. addBankCard shows loading, puts its four
 * strings into a JSON body under card_name, card_number, is_bank and bank_name, and posts it
 * through ApiFactory. The request runs on the IO scheduler and its callbacks arrive on the main
 * thread. Each outcome hides loading first and then calls onAddBankCard or onError, and does
 * nothing to the view if mView is null. The subscription is passed to the base presenter's
 * registerDisposable.
 */
package com.driver.station.boss.ui.mine.wallet.bindbank;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAlipayPresenter extends BindAlipayView.Presenter {

    public BindAlipayPresenter(Context context, BindAlipayView.View view) {
        super(context, view);
    }

    @Override
    public void addBankCard(String card_name, String card_number, String is_bank, String bank_name) {
        if (null != mView)
            mView.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("card_name", card_name);
            jsonObject.put("card_number", card_number);
            jsonObject.put("is_bank", is_bank);
            jsonObject.put("bank_name", bank_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().addBankCard(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (null != mView) {
                            mView.hideLoading();
                            // Success is routed to onAddBankCard, which is where the view shows
                            // the result and closes.
                            mView.onAddBankCard(baseData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        // Hiding loading comes before onError, so the error toast is not shown
                        // under a loading indicator.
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
