/*
 * Carries out the profile page's three network requests. Each one builds a JSON body, subscribes
 * to the matching ApiFactory call with io_main scheduling, and reports back to the view only while
 * mView is not null. getInfo answers through onInfo or onError. switchOnline and check_update show
 * a loading indicator first and hide it on both success and failure; check_update passes success
 * to onUpdateData but shows errors as a toast itself. Every subscription hands its Disposable to
 * registerDisposable from BasePresenter.
 */
package com.driver.station.boss.ui.mine;

import android.content.Context;

import com.driver.station.boss.bean.UpdateData;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends MineView.Presenter {
    public MinePresenter(Context context, MineView.View view) {
        super(context, view);
    }

    @Override
    public void getInfo(String user_no) {
        JSONObject paramsObject = new JSONObject();

        try {
            // user_no goes into the body under the key "im_account"; the fragment always passes an
            // empty string.
            paramsObject.put("im_account",user_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiFactory.getInstance().get_info(paramsObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<InfoData>(mContext) {
                    @Override
                    protected void onSuccess(InfoData infoData) {
                        if (mView != null) {
                            mView.onInfo(infoData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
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
    public void switchOnline(int isOnline) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put("switch_online",isOnline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().switch_online(paramsObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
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

    @Override
    public void check_update(String version) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject paramsObject = new JSONObject();

        try {
            // The fixed "name" value is sent together with the version name the fragment supplies.
            paramsObject.put("name","sjzjqy");
            paramsObject.put("version",version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().check_update(paramsObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UpdateData>(mContext) {

                    @Override
                    protected void onSuccess(UpdateData updateData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onUpdateData(updateData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Errors are shown as a toast here rather than through mView.onError,
                            // so update-check failures do not go through the view's error
                            // handling.
                            ToastUtil.show(mContext,errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });

    }
}
