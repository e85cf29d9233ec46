/*
 * Runs the navigation screen's network and session work. get_config loads app configuration into
 * App.mConfigData and posts "event_config" on RxBus. logout signs out of the Hyphenate chat client
 * and opens LoginActivity. The instant-messaging socket is set up in two steps: initWebSocket
 * fetches a certificate for the stored login user, saves it in MMKV and starts ApiImManager's
 * socket. bindWebSocket then sends that cert, the given client id and the userId field that
 * initWebSocket cached. Each Rx request hands its Disposable to registerDisposable.
 */
package com.driver.station.boss.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.driver.station.boss.application.App;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiImFactory;
import com.driver.station.boss.net.ApiImManager;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseImData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.net.model.UserSocketBean;
import com.driver.station.boss.rx.RxBus;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationPresenter extends NavigationView.Presenter {

    /**
     * Id of the logged-in user, cached by initWebSocket and sent as uid by bindWebSocket; it stays
     * 0 until initWebSocket has parsed a stored login.
     */
    private int userId = 0;

    public NavigationPresenter(Context context, NavigationView.View view) {
        super(context, view);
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
                            // The config is stored globally and "event_config" posted only while a
                            // view is attached; if the view is gone, the fetched config is
                            // dropped.
                            App.mConfigData = configData;
                            RxBus.getInstance().post("event_config");
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            ToastUtil.show(mContext, errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }

    public void logout() {
        // The LoginActivity is opened whether or not the chat client's logout succeeds: the app's
        // own session is already cleared.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The cast needs mContext to be an Activity; a presenter built with any other
                // Context throws ClassCastException here.
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                ((Activity) mContext).finish();
            }

            @Override
            public void onError(int i, String s) {
                onSuccess();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    // Unread count badge is currently always hidden
    public void updateUnReadNum(TextView tvUnReadNum) {
        tvUnReadNum.setVisibility(View.GONE);
    }

    @Override
    public void initWebSocket() {
        // The login is read as JSON stored under "login"; when toBean yields null nothing is
        // requested and userId keeps its previous value.
        LoginData data = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
        if (data == null) {
            return;
        }
        userId = data.getData().getId();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            // The avatar is always sent empty; only id, mobile and name come from the stored
            // login.
            jsonObject.put("avatar", "");
            jsonObject.put("mobile", data.getData().getMobile());
            jsonObject.put("name", data.getData().getName());
            ApiImFactory.getInstance().getUserInfoAndCertificate(jsonObject)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new ApiSubscriber<UserSocketBean>(mContext) {
                        @Override
                        protected void onSuccess(UserSocketBean userSocketBean) {
                            // Only errno 0 counts as success; any other value leaves no cert saved
                            // and no socket started, with nothing shown to the user.
                            if (userSocketBean.errno == 0) {
                                // The cert is saved before the socket starts because bindWebSocket
                                // reads it back from MMKV under this same key.
                                MMKVUtils.setString("web_socket_cert", userSocketBean.user.cert);
                                ApiImManager.getInstance().initWebSocket();
                            }
                        }

                        @Override
                        protected void onError(String errorMessage) {

                        }

                        @Override
                        protected void register(Disposable disposable) {
                            registerDisposable(disposable);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindWebSocket(String clientId) {
        try {
            // Both the cert and the uid come from a completed initWebSocket; called earlier, the
            // bind carries uid 0 and whatever cert was saved before.
            String cert = MMKVUtils.getString("web_socket_cert");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cert", cert);
            jsonObject.put("client_id", clientId);
            jsonObject.put("uid", userId);
            ApiImFactory.getInstance().bindWebSocket(jsonObject)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new ApiSubscriber<BaseImData>(mContext) {
                        @Override
                        protected void onSuccess(BaseImData data) {

                        }

                        @Override
                        protected void onError(String errorMessage) {

                        }

                        @Override
                        protected void register(Disposable disposable) {
                            registerDisposable(disposable);
                        }
                    });
        } catch (JSONException e) {
            // A JSON build failure is only printed, and no bind request is sent.
            e.printStackTrace();
        }
    }
}
