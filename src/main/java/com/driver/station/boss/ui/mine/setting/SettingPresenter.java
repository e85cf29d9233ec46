/*
 * Runs the logout request for the settings screen. It shows loading on the view, calls ApiFactory
 * logout with no body, and on either outcome hides loading and reports to onLogout or onError. The
 * subscription is handed to registerDisposable of the base presenter.
 */
package com.driver.station.boss.ui.mine.setting;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends SettingView.Presenter {

    public SettingPresenter(Context context, SettingView.View view) {
        super(context, view);
    }

    @Override
    public void logOut() {
        // Each view call checks mView for null first. With no view, the request still completes
        // but its result is dropped.
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().logout()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onLogout(baseData);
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
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }
}
