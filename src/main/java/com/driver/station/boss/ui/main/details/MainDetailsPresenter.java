/*
 * Fetches a driver's task history and the IM user records for the detail screen through ApiFactory
 * and reports back through the MainDetailsView.View callbacks. Each request builds a JSON body and
 * shows loading, then hides it in both outcomes before passing the result or the error message to
 * the view. Subscriptions are handed to registerDisposable from the base class. getUserInfo also
 * stores the returned users in the local database and calls onGetUserInfo whether the request
 * succeeds or fails.
 */
package com.driver.station.boss.ui.main.details;

import android.app.Activity;
import android.content.Context;

import com.driver.station.boss.application.App;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.bean.UserInfoBean;
import com.driver.station.boss.db.UserInfo;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDetailsPresenter extends MainDetailsView.Presenter{
    public MainDetailsPresenter(Context context, MainDetailsView.View view) {
        super(context, view);
    }

    @Override
    public void getDTaskList(String driver_user_no, int tab, int page, int pageSize) {
        if (mView!=null){
            mView.showLoading();
        }
        // The body holds driver_user_no, tab, offset (the caller's page value) and limit
        // (pageSize); a JSONException is only logged, and that field is left out.
        JSONObject request = new JSONObject();
        try {
            request.put("driver_user_no",driver_user_no);
            request.put("tab",tab);
            request.put("offset",page);
            request.put("limit",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().getDTaskList(request).compose(RxSchedulers.io_main()).subscribe(new ApiSubscriber<HistoryBean>(mContext) {
            @Override
            protected void onSuccess(HistoryBean historyBean) {
                // Loading is hidden before the result is delivered, and a view that has gone
                // receives nothing.
                if (mView != null) {
                    mView.hideLoading();
                    mView.onDTaskList(historyBean);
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
     * 获取用户信息
     *
     * @param im_account
     */
    public void getUserInfo(String im_account) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted through runOnUiThread, which requires mContext to be an Activity.
                mView.showLoading();
            }
        });
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("im_account", im_account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiFactory.getInstance().getUserInfo(jsonObject)
                .compose(RxSchedulers.<UserInfoBean>io_main())
                .subscribe(new ApiSubscriber<UserInfoBean>(mContext) {
                    @Override
                    protected void onSuccess(UserInfoBean userInfoBean) {
                        // Once their ids are set, the returned users are saved below with
                        // insert-or-replace in a single transaction.
                        List<UserInfo> userinfo = userInfoBean.getData();
                        try {
                            // Each record's id becomes its IM account parsed as a long; a failed
                            // parse ends the loop, so the records after it keep their old id.
                            for (UserInfo info : userinfo) {
                                info.setId(Long.parseLong(info.getIm_account()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //向数据库插入环信用户数据。
                        App.mSession.getUserInfoDao().insertOrReplaceInTx(userInfoBean.getData());
                        // The view is told only after the rows have been written.
                        mView.onGetUserInfo();
                        mView.hideLoading();
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        mView.onError(errorMessage);
                        // onGetUserInfo is also called after an error, so the activity's chat gate
                        // does not stay closed when the lookup fails.
                        mView.onGetUserInfo();
                        mView.hideLoading();
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });

    }
}
