/*
 * Runs the network calls behind the personal verification screen and reports the results to its
 * view. Each public method first shows the view's loading indicator, then sends one request
 * through ApiFactory using the io_main transformer, then hides the indicator on success or error.
 * Image uploads return a full URL. For an ID card that URL is handed to the view; for an avatar it
 * is written straight into the driver profile by a second request. A successful profile save posts
 * "event_mine_info" on RxBus. Every callback checks mView for null first, so a response that
 * arrives after the view is cleared changes no UI.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Context;
import android.content.Intent;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxBus;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete presenter; mContext and mView come from BasePresenter through the constructor.
 */
public class AuthPersonalPresenter extends AuthPersonalView.Presenter {
    public AuthPersonalPresenter(Context context, AuthPersonalView.View view) {
        super(context, view);
    }


    /**
     * Uploads one ID card image under the "user" category. isZ is not sent to the server; the
     * callback captures it and passes it back with the URL so the view can tell which of its two
     * images finished.
     */
    public void uploadIdCard(final boolean isZ, String idCardPath) {
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().uploadFile(idCardPath, "user")
                .compose(RxSchedulers.<UploadData>io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        if (mView != null) {
                            // The URL is delivered before the loading indicator is hidden.
                            mView.onIdCardUpload(isZ, uploadData.getData().getFull_url());
                            mView.hideLoading();
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                    }
                });
    }

    @Override
    public void uploadAvatar(String path) {
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().uploadFile(path, "avatar")
                .compose(RxSchedulers.<UploadData>io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        // The body holds only the "avatar" key, so this update sends no other
                        // profile field.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("avatar", uploadData.getData().getFull_url());
                        } catch (JSONException e) {
                            // If put throws, the exception is only printed and the update is still
                            // sent with whatever keys were added.
                            e.printStackTrace();
                        }
                        ApiFactory.getInstance().update_driver_profile(object)
                                .compose(RxSchedulers.<BaseData>io_main())
                                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                                    @Override
                                    protected void onSuccess(BaseData baseData) {
                                        if (mView != null) {
                                            mView.hideLoading();
                                            // Broadcasts that the user's info changed so any RxBus
                                            // subscriber for this event can reload it.
                                            RxBus.getInstance().post("event_mine_info");
                                            ToastUtil.show(mContext, "头像已修改");
                                        }
                                    }

                                    @Override
                                    protected void onError(String message) {
                                        if (mView != null) {
                                            mView.hideLoading();
                                            mView.onError(message);
                                        }
                                    }

                                    @Override
                                    protected void register(Disposable d) {
                                        registerDisposable(d);
                                    }
                                });
                    }

                    // Reached only when the upload itself fails; no profile update is attempted
                    // then.
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }


    @Override
    public void updateInfo(String name, int sex, String age, String idcard, String carNumber, int carModel, String licenceIdCardZ, String licenceIdCardF, String sub_role, String avatar) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("sex", sex);
            object.put("age", age);
            object.put("id_card_no", idcard);
            object.put("car_num", carNumber);
            object.put("car_model", carModel);
            object.put("license_front", licenceIdCardZ);
            object.put("license_back", licenceIdCardF);
            object.put("sub_role", sub_role);
            object.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().update_driver_profile(object)
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            RxBus.getInstance().post("event_mine_info");
                            ToastUtil.show(mContext, baseData.getMsg());
                            // After a successful save the server's message is shown and
                            // NavigationActivity is opened from mContext.
                            mContext.startActivity(new Intent(mContext, NavigationActivity.class));
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message);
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
        ApiFactory.getInstance().get_config()
                .compose(RxSchedulers.<ConfigData>io_main())
                .subscribe(new ApiSubscriber<ConfigData>(mContext) {
                    @Override
                    protected void onSuccess(ConfigData configData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onGet_config(configData);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Unlike the other methods, a failure here is shown as a toast and
                            // does not go through the view's onError.
                            ToastUtil.show(mContext, message);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }
}
