/*
 * Sends the two paged list requests for the wallet screen. Each method shows loading on the view
 * and builds a JSON body with offset, limit and month. It then calls the matching ApiFactory
 * endpoint, composed with RxSchedulers.io_main. On completion it calls hideLoading, followed by
 * either the matching list callback or onError. Each subscription's Disposable is passed to
 * registerDisposable from BasePresenter, and every callback checks mView for null first.
 */
package com.driver.station.boss.ui.mine.wallet.frozen;

import android.content.Context;

import com.driver.station.boss.bean.WalletFrozenBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletFrozenPresenter extends WalletFrozenView.Presenter {

    public WalletFrozenPresenter(Context context, WalletFrozenView.View view) {
        super(context, view);
    }

    @Override
    public void getWalletFrozenList(String offset, String limit, String month) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject object = new JSONObject();
        // JSONObject.put fails only for a null name or a non-finite number, so these string values
        // go in. The catch only logs, and the request is sent with whatever fields were added.
        try {
            object.put("offset",offset);
            object.put("limit",limit);
            object.put("month",month);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiFactory.getInstance().getWalletFrozenList(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<WalletFrozenBean>(mContext) {
                    @Override
                    protected void onSuccess(WalletFrozenBean walletFrozenBean) {
                        // When mView is null, the result is dropped along with the hideLoading
                        // call. Otherwise, loading is hidden before the list is delivered.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFrozenList(walletFrozenBean);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        // Hands the subscription to the base presenter's registerDisposable.
                        registerDisposable(d);
                    }
                });
    }

    /**
     * Same steps as getWalletFrozenList, but it calls the wallet endpoint and delivers the result
     * to onWalletList; failures go to the same onError.
     */
    @Override
    public void getWalletList(String offset, String limit, String month) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("offset",offset);
            object.put("limit",limit);
            object.put("month",month);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiFactory.getInstance().getWalletList(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<WalletFrozenBean>(mContext) {
                    @Override
                    protected void onSuccess(WalletFrozenBean walletFrozenBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onWalletList(walletFrozenBean);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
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
