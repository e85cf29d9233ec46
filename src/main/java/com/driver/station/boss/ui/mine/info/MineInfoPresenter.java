/*
 * Handles the network work behind the driver profile screen: uploading files, saving profile
 * fields and reloading the app configuration. Each method builds a request through ApiFactory,
 * runs it on an IO thread with results on the main thread via RxSchedulers.io_main, and handles
 * the outcome in an ApiSubscriber. Those callbacks hide the view's loading state, then pass on
 * results or error text. View calls are skipped whenever mView is null. Successful profile saves
 * post "event_mine_info" on RxBus.
 */
package com.driver.station.boss.ui.mine.info;

import android.content.Context;
import android.content.Intent;

import com.driver.station.boss.application.App;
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

public class MineInfoPresenter extends MineInfoView.Presenter {
    /**
     * get_config calls this only after it has stored the new configuration in App.mConfigData and
     * posted "event_config". It is never called when the request fails.
     */
    public interface AgainConfigListener{
        void onAgainConfigSuccess();
    }
    public MineInfoPresenter(Context context, MineInfoView.View mView) {
        super(context, mView);
    }

    /**
     * Uploads an ID image under the "user" category. isZ is not sent; it goes back unchanged to
     * onIdCardUpload with the uploaded file's full URL, so the caller can match each result to its
     * request.
     */
    public void uploadIdCard(boolean isZ,String idCardPath){
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().uploadFile(idCardPath,"user")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData t) {
                        if (mView != null) {
                            mView.onIdCardUpload(isZ,t.getData().getFull_url());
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
                    }

                });
    }
    /**
     * Runs two requests in a chain. The image is uploaded under "avatar", and its full URL is then
     * saved as the profile's avatar. The loading indicator stays on across both steps. It is
     * hidden once, by whichever callback ends the chain: inner success, inner error or outer
     * error.
     */
    @Override
    public void uploadAvatar(String avatarPath) {
        if (mView != null) {
            mView.showLoading();
        }
        ApiFactory.getInstance().uploadFile(avatarPath,"avatar")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData t) {
                        // The update body holds only the avatar key.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("avatar", t.getData().getFull_url());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiFactory.getInstance().update_driver_profile(json)
                                .compose(RxSchedulers.io_main())
                                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                                    @Override
                                    protected void onSuccess(BaseData t) {
                                        if (mView != null) {
                                            mView.hideLoading();
                                            // The event and the toast sit inside the mView null
                                            // check, so neither happens once the view reference is
                                            // gone.
                                            RxBus.getInstance().post("event_mine_info");
                                            ToastUtil.show(mContext,"头像已修改");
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
                                        // Both the outer upload subscription and this inner update
                                        // subscription go to registerDisposable.
                                        registerDisposable(disposable);
                                    }
                                });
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

    /**
     * Sends the whole profile in one update_driver_profile call. gender is sent as "sex", and
     * zPath and fPath are sent as license_front and license_back.
     */
    @Override
    public void updateInfo(String name,int gender,String age,String idCard,String carNumber,int carModel,
                           String zPath,String fPath,String subRole,String avatar) {

        if (mView != null) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("sex", gender);
            // age must be a decimal integer string: "35" becomes the number 35. For "" or "3a",
            // Integer.parseInt throws NumberFormatException, which the surrounding JSONException
            // catch does not handle.
            json.put("age",Integer.parseInt(age));
            json.put("id_card_no", idCard);
            json.put("car_num", carNumber);
            json.put("car_model", carModel);
            json.put("license_front", zPath);
            json.put("license_back", fPath);
            json.put("sub_role", subRole);
            json.put("avatar", avatar);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().update_driver_profile(json)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData t) {
                        if (mView != null) {
                            mView.hideLoading();
                            RxBus.getInstance().post("event_mine_info");
                            ToastUtil.show(mContext,t.getMsg());
                            // After a successful save, NavigationActivity is started from the
                            // presenter's context. This screen is not finished here.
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
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }
    /**
     * Stores the fetched configuration, posts "event_config", then notifies the listener, in that
     * order, so the listener runs after App.mConfigData already holds the new data. onError is
     * empty, so failures reach neither the listener nor the view.
     */
    public void get_config( AgainConfigListener againConfigListener) {
        //读取配置信息
        ApiFactory.getInstance().get_config()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ConfigData>(mContext) {
                    @Override
                    protected void onSuccess(ConfigData t) {
                        App.mConfigData = t;
                        RxBus.getInstance().post("event_config");
                        againConfigListener.onAgainConfigSuccess();
                    }

                    @Override
                    protected void onError(String errorMessage) {

                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }
}
