/*
 * Carries out the three network calls behind the enterprise screen: loading the saved record,
 * uploading a license image and submitting the form. Each call shows loading on the view, runs
 * through RxSchedulers.io_main, hides loading and reports back, checking mView for null first
 * because the view may have gone away. Every subscription is handed to registerDisposable.
 */
package com.driver.station.boss.ui.mine.enterprise;

import android.content.Context;
import android.content.Intent;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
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

public class MineEnterprisePresenter extends MineEnterpriseView.Presenter {
    public MineEnterprisePresenter(Context context, MineEnterpriseView.View view) {
        super(context, view);
    }

    @Override
    public void getInfo() {
        JSONObject jsonObject = new JSONObject();
        InfoData infoData = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        // Without cached info or company info, it returns before showing loading, and the view
        // never gets onInfo.
        if (infoData==null||infoData.getData().getCompany_info() == null)
            return;
        try {
            jsonObject.put("company_no", infoData.getData().getCompany_info().getCompany_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mView != null) mView.showLoading();
        ApiFactory.getInstance()
                .get_enterprise(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<EnterpriseData>(mContext) {
                    @Override
                    protected void onSuccess(EnterpriseData data) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onInfo(data);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        // A load failure only hides loading. Unlike the other calls, no message
                        // reaches the view.
                        if (mView != null) mView.hideLoading();
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }

    @Override
    public void uploadLicense(String filePath) {
        if (mView != null) mView.showLoading();
        ApiFactory.getInstance()
                .uploadFile(filePath, "user")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData data) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onUploadLicense(data.getData().getFull_url());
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
    public void updateInfo(String name, String code, String personName, int province, int city, int area, String address, String number, int carModel, String filePath,String avatar,String age,String sex,String subRole) {
        if (mView != null) mView.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("company_name", name);
            jsonObject.put("credit_code", code);
            jsonObject.put("legal_person", personName);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("avatar", avatar);
            jsonObject.put("age", age);
            jsonObject.put("sex", sex);
            jsonObject.put("sub_role", subRole);
            jsonObject.put("address", address);
            jsonObject.put("car_num", number);
            jsonObject.put("car_model", carModel);
            jsonObject.put("business_license", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance()
                .submit(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData data) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Posts "event_mine_info" on RxBus for its subscribers, shows the
                            // server message, and then opens NavigationActivity from mContext.
                            RxBus.getInstance().post("event_mine_info");
                            ToastUtil.show(mContext, data.getMsg());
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
}
