/*
 * Sends a new bank card to the server for AddBankActivity. addBankCard shows the view's loading
 * state, builds a JSON body from the four values, and calls the addBankCard endpoint. The success
 * and error callbacks both hide the loading state before they forward the result or message, so it
 * is cleared on either outcome. The subscription is handed to registerDisposable.
 */
package com.driver.station.boss.ui.mine.wallet.addbank;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankPresenter extends AddBankView.Presenter {

    public AddBankPresenter(Context mContext, AddBankView.View mView) {
        super(mContext, mView);
    }

    @Override
    public void addBankCard(String card_name,String card_number,String is_bank,String bank_name) {
        if (mView!=null){
            mView.showLoading();
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("card_name",card_name);
            jsonObject.put("card_number",card_number);
            jsonObject.put("is_bank",is_bank);
            jsonObject.put("bank_name",bank_name);
        } catch (JSONException e) {
            // A failed put is only printed. The request still goes out with the keys added so far.
            e.printStackTrace();
        }
        ApiFactory.getInstance().addBankCard(jsonObject)
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {

                    @Override
                    protected void onSuccess(BaseData data) {
                        // When mView is null, neither hideLoading nor the callback runs.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onAddBankCard(data);
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(errorMsg);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }
}
