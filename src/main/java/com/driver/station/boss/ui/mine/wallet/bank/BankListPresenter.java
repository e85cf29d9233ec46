/*
 * Fetches one page of bank entries for the list screen. getBankList shows the view's loading state
 * and builds a JSON body from offset and limit. It sends the request through ApiFactory, doing the
 * work on the IO scheduler and delivering the result on the main thread. Both outcomes hide
 * loading, then pass the parsed bean or the error message to the view. The subscription is handed
 * to the base presenter's registerDisposable.
 */
package com.driver.station.boss.ui.mine.wallet.bank;

import android.content.Context;

import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankListPresenter extends BankListView.Presenter {

    public BankListPresenter(Context context, BankListView.View view) {
        super(context, view);
    }

    @Override
    public void getBankList(String offset, String limit) {
        // Every view call is guarded by a null check on mView, so a missing view only skips the UI
        // update and the request still runs.
        if (null != mView)
            mView.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().getBankList(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BankListBean>(mContext) {
                    @Override
                    protected void onSuccess(BankListBean bankListBean) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.onBankList(bankListBean);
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
