/*
 * Loads the wallet info for WalletActivity. getInfo puts the user number into a JSON body under
 * "im_account" and calls get_info on the shared ApiFactory. The request is composed with
 * RxSchedulers.io_main, and the result or error message goes to the view. The subscription is
 * handed to registerDisposable.
 */
package com.driver.station.boss.ui.mine.wallet;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletPresenter extends WalletView.Presenter {

    public WalletPresenter(Context mContext, WalletView.View mView) {
        super(mContext, mView);
    }

    @Override
    public void getInfo(String user_no) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("im_account",user_no);
        } catch (JSONException e) {
            // A failed put is only printed. The request is still sent with whatever the body
            // holds.
            e.printStackTrace();
        }
        ApiFactory.getInstance().get_info(jsonObject)
                .compose(RxSchedulers.<InfoData>io_main())
                .subscribe(new ApiSubscriber<InfoData>(mContext) {

                    @Override
                    protected void onSuccess(InfoData data) {
                        // Each callback checks mView for null, so the result is dropped when there
                        // is no view.
                        if (mView != null) {
                            mView.onInfo(data);
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        if (mView != null) {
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
