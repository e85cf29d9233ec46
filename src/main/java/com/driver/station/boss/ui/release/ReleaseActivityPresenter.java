/*
 * Fetches the publish configuration without parameters and passes it to the view through
 * onGet_publish_config, hiding the loading indicator on both outcomes. Errors are shown as a toast
 * from here instead of going to the view's onError. The subscription goes to registerDisposable as
 * in RHistoryPresenter.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;

import com.driver.station.boss.bean.PublishConfigData;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

public class ReleaseActivityPresenter extends ReleaseActivityView.Presenter {

    public ReleaseActivityPresenter(Context context, ReleaseActivityView.View view) {
        super(context, view);
    }

    @Override
    public void getPublishConfig() {
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().get_publish_config()
                .compose(RxSchedulers.<PublishConfigData>io_main())
                .subscribe(new ApiSubscriber<PublishConfigData>(mContext) {
                    @Override
                    protected void onSuccess(PublishConfigData configData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onGet_publish_config(configData);
                        }
                    }

                    // The toast appears only while a view is attached; with none, the error is
                    // dropped without notice.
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
}
