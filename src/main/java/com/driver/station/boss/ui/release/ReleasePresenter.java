/*
 * Sends the release-related server requests: task creation, app config, the driver list and wallet
 * info. Each method shows loading on the attached view, builds a JSONObject body and passes it to
 * ApiFactory. It then composes RxSchedulers.io_main and subscribes with an ApiSubscriber whose
 * disposable is registered with the base presenter. On success or error, loading is hidden and the
 * result is passed to the view, or its message is shown as a toast. Every view call checks mView
 * for null first, so results that arrive after the view is gone change nothing on screen.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;

import com.driver.station.boss.application.App;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.WalletBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.rx.RxBus;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleasePresenter extends ReleaseView.Presenter {


    /**
     * The base class keeps the context and view, which the methods below use as mContext and
     * mView.
     */
    public ReleasePresenter(Context context, ReleaseView.View view) {
        super(context, view);
    }


    @Override
    public void taskCreate(String delivery_province, String delivery_city, String delivery_area, String delivery_address, String delivery_coordinate,
                           String shipping_province, String shipping_city, String shipping_area, String shipping_address, String shipping_coordinate,
                           String delivery_date, String shipping_date, String pay_online, String one_price, String price, String quasi_driving_model, String driving_experience, String task_type, String pics,
                           String goods_name, String goods_weight, String goods_volume, String car_model, String car_length, String consign_car_category, String consign_car_num, String consign_car_brand,
                           String consign_car_valuation, String assign_user_no, String remark,int num) {
        // Loading is shown only while a view is attached; the matching hideLoading calls check the
        // same way.
        if (mView != null) {
            mView.showLoading();
        }
        // Each key matches its parameter name. All values are strings except num, which is sent as
        // a number; a null value leaves its key out of the body.
        JSONObject object = new JSONObject();
        try {
            object.put("delivery_province", delivery_province);
            object.put("delivery_city", delivery_city);
            object.put("delivery_area", delivery_area);
            object.put("delivery_address", delivery_address);
            object.put("delivery_coordinate", delivery_coordinate);
            object.put("shipping_province", shipping_province);
            object.put("shipping_city", shipping_city);
            object.put("shipping_area", shipping_area);
            object.put("shipping_address", shipping_address);
            object.put("shipping_coordinate", shipping_coordinate);
            object.put("delivery_date", delivery_date);
            object.put("shipping_date", shipping_date);
            object.put("pay_online", pay_online);
            object.put("one_price", one_price);
            object.put("price", price);
            object.put("quasi_driving_model", quasi_driving_model);
            object.put("driving_experience", driving_experience);
            object.put("task_type", task_type);
            object.put("pics", pics);
            object.put("goods_name", goods_name);
            object.put("goods_weight", goods_weight);
            object.put("goods_volume", goods_volume);
            object.put("car_model", car_model);
            object.put("car_length", car_length);
            object.put("consign_car_category", consign_car_category);
            object.put("consign_car_num", consign_car_num);
            object.put("consign_car_brand", consign_car_brand);
            object.put("consign_car_valuation", consign_car_valuation);
            object.put("assign_user_no", assign_user_no);
            object.put("remark", remark);
            object.put("num", num);
        } catch (JSONException e) {
            // If put throws, the rest of the body is skipped and the request is still sent with
            // the keys added so far.
            e.printStackTrace();
        }
        // The callbacks below touch the view, so they rely on the threads set by
        // RxSchedulers.io_main.
        ApiFactory.getInstance().taskCreate(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Loading is hidden before the result is passed on, so the view can
                            // show new dialogs or screens in onTaskCreate.
                            mView.onTaskCreate(baseData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A failed task creation goes to the view's onError, while the other
                            // three requests show a toast instead.
                            mView.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        // The subscription is handed to the base presenter through
                        // registerDisposable.
                        registerDisposable(disposable);
                    }
                });

    }

    @Override
    public void get_config() {
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().get_config()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ConfigData>(mContext) {
                    @Override
                    protected void onSuccess(ConfigData configData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onGet_config(configData);
                            // The view gets the config first. The global copy and the
                            // "event_config" post follow, so listeners that read App.mConfigData
                            // see the new value. Both steps happen only while a view is attached.
                            App.mConfigData = configData;
                            RxBus.getInstance().post("event_config");
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Config errors are shown as a toast and are not passed to the view.
                            ToastUtil.show(mContext,errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });

    }

    @Override
    public void getDriverList(String offset,String limit,String search,int is_assign) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject object = new JSONObject();
        try {
            // offset and limit are sent as the strings the caller gives, so their format is up to
            // the caller.
            object.put("offset", offset);
            object.put("limit", limit);
            object.put("search", search);
            // is_assign is sent as a number.
            object.put("is_assign", is_assign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().getDriverList(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<DriverBean>(mContext) {
                    @Override
                    protected void onSuccess(DriverBean driverBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The driver list is passed to the view as received, with no paging
                            // state kept here.
                            mView.onGetDriverList(driverBean);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            ToastUtil.show(mContext,errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });

    }

    @Override
    public void getWalletInfo() {
        if (mView != null) {
            mView.showLoading();
        }
        // Wallet info is requested with an empty JSON body.
        JSONObject object = new JSONObject();
        ApiFactory.getInstance().getWalletInfo(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<WalletBean>(mContext) {
                    @Override
                    protected void onSuccess(WalletBean walletBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The wallet data goes to the view's onGetWalletInfo; errors are shown
                            // as a toast below.
                            mView.onGetWalletInfo(walletBean);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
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
