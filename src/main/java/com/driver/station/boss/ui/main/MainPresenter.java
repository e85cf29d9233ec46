/*
 * Turns the fragment's driver-list and update-check requests into JSON bodies, sends them through
 * ApiFactory composed with RxSchedulers.io_main(), and reports back through MainView.View. Each
 * call shows loading first and hides it again in both the success and the error callback, with
 * every view call guarded by a null check on mView. Each subscription is handed to
 * registerDisposable.
 */
package com.driver.station.boss.ui.main;

import android.content.Context;

import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.UpdateData;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends MainView.Presenter {
    public MainPresenter(Context mContext, MainView.View mView) {
        super(mContext, mView);
    }

    @Override
    public void getDriverList(String offset, String limit, String search, String user_no, String distance, String driving_experience, String order_num, String quasi_driving_model, String car_model, String car_length, String work_start_province, String work_start_city, String work_end_province, String work_end_city, String sex, String license_certification) {
        if (mView != null) {
            mView.showLoading();
        }
        // JSONObject.put with a null value removes the key, so filters that are not set are left
        // out of the body instead of being sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", offset); //开始取得数据项的位置（从0开始）
            jsonObject.put("limit", limit);  //取得数据的行数
            jsonObject.put("search", search); //司机姓名或手机号码
            jsonObject.put("user_no", user_no); //账号
            jsonObject.put("distance", distance);
            jsonObject.put("driving_experience", driving_experience);
            jsonObject.put("order_num", order_num);
            jsonObject.put("quasi_driving_model", quasi_driving_model);
            jsonObject.put("car_model", car_model);
            jsonObject.put("car_length", car_length);
            jsonObject.put("work_start_province", work_start_province);
            jsonObject.put("work_start_city", work_start_city);
            jsonObject.put("work_end_province", work_end_province);
            jsonObject.put("work_end_city", work_end_city);
            jsonObject.put("sex", sex);
            jsonObject.put("license_certification", license_certification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().getDriverList(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<DriverBean>(mContext) {
                    @Override
                    protected void onSuccess(DriverBean data) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The whole DriverBean goes to the view, which uses its own offset to
                            // decide whether to replace or append.
                            mView.onGetDriverList(data);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        // The view's onError shows the message and ends a running refresh or
                        // load-more.
                        if (mView != null) {
                            mView.hideLoading();
                            // Without this call, a refresh or load-more spinner would keep running
                            // after a failed request.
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
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the fixed "name" value together with the version name that initData
            // passed in.
            jsonObject.put("name", "sjzjqy");
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().check_update(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UpdateData>(mContext) {
                    @Override
                    protected void onSuccess(UpdateData data) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The view builds an UpdateManager from this response.
                            mView.onUpdateData(data);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        // A failed update check only hides loading; unlike getDriverList, it does
                        // not pass the failure to the view, so no toast appears.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        // Gives the subscription to the base presenter through registerDisposable,
                        // in the same way as getDriverList.
                        registerDisposable(disposable);
                    }
                });
    }
}
