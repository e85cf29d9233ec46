/*
 * Backs the enterprise verification screen. Each of the four requests shows the view's loading
 * state and calls an ApiFactory endpoint through RxSchedulers.io_main(), so results reach the
 * ApiSubscriber callbacks, which hide loading and pass data or errors back to the view. Every
 * callback checks mView for null first, so a result that arrives with no view attached is dropped.
 * Each subscription is handed to registerDisposable from the base presenter. getInfo depends on
 * the stored "info" record, while updateInfo takes the license URL that uploadLicense delivers to
 * the view.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Context;
import android.content.Intent;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.EnterpriseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxBus;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthEnterprisePresenter extends AuthEnterpriseView.Presenter  {

    public AuthEnterprisePresenter(Context mContext, AuthEnterpriseView.View mView) {
        super(mContext, mView);
    }

    @Override
    public void getInfo() {
        JSONObject json = new JSONObject();

        // The stored "info" string is parsed back into InfoData; the request below needs its
        // company number, so without a parsed record or its company info the method returns before
        // any loading is shown.
        InfoData info = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        if (info != null && info.getData().getCompany_info() != null) {

        } else {
            return;
        }

        // put declares JSONException, but with a literal key and a String value it does not throw
        // here; the catch only satisfies the checked exception.
        try {
            json.put("company_no", info.getData().getCompany_info().getCompany_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mView != null) {
            mView.showLoading();
        }

        // Loading was shown just above, so each exit path of this subscription has to hide it
        // again.
        ApiFactory.getInstance().get_enterprise(json).compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<EnterpriseData>(mContext) {
                    @Override
                    protected void onSuccess(EnterpriseData enterpriseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onInfo(enterpriseData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }

    @Override
    public void uploadLicense(String path) {
        if (mView != null) {
            mView.showLoading();
        }
        // The file at path is uploaded with the tag "user"; on success only the full URL from the
        // response goes back through onUploadLicense.
        ApiFactory.getInstance().uploadFile(path, "user").compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onUploadLicense(uploadData.getData().getFull_url());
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

    /**
     * Each argument lands in the JSON key written below.
     */
    @Override
    public void updateInfo(String idcard, String enterpriseName, String code, String name,
                           int province, int city, int area, String address, String number,
                           int carModel, String path, String avatar, String age, String sex, String subRole) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        // Android's JSONObject.put removes the key when the value is null, so a null String
        // argument is left out of the body rather than sent as null; the int arguments are always
        // written.
        try {
            json.put("id_card_no", idcard);
            json.put("company_name", enterpriseName);
            json.put("credit_code", code);
            json.put("legal_person", name);
            json.put("province", province);
            json.put("city", city);
            json.put("area", area);
            json.put("avatar", avatar);
            json.put("age", age);
            json.put("sex", sex);
            json.put("sub_role", subRole);
            json.put("address", address);
            json.put("car_num", number);
            json.put("car_model", carModel);
            json.put("business_license", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().submit(json).compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        // All follow-up steps run only while a view is attached: the
                        // "event_mine_info" event is posted on RxBus, the server message is shown,
                        // and NavigationActivity is started from mContext.
                        if (mView != null) {
                            mView.hideLoading();
                            RxBus.getInstance().post("event_mine_info");
                            ToastUtil.show(mContext, baseData.getMsg());
                            mContext.startActivity(new Intent(mContext, NavigationActivity.class));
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

    @Override
    public void get_config() {
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().get_config().compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ConfigData>(mContext) {
                    @Override
                    protected void onSuccess(ConfigData configData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onGet_config(configData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A config failure is shown as a toast directly instead of going
                            // through mView.onError.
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
