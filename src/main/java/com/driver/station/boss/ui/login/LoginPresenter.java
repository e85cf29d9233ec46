/*
 * Turns the login screen's requests into API calls. Each method shows loading, builds a JSON body,
 * calls an ApiFactory endpoint through RxSchedulers.io_main(), and then hides loading before it
 * passes either the result or the error message to the view. Every callback checks mView for null
 * first, and each subscription's Disposable is handed to registerDisposable in the base presenter.
 */
package com.driver.station.boss.ui.login;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.LoginCodeData;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends LoginView.Presenter {

    public LoginPresenter(Context context, LoginView.View view) {
        super(context, view);
    }

    @Override
    public void login(String phone, String code) {
        if (mView != null) mView.showLoading();
        // The body holds the phone and code, plus role fixed at 1 and register_type fixed at 2.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", phone);
            object.put("code", code);
            object.put("role", 1);
            object.put("register_type", 2);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with whatever fields
            // were added.
            e.printStackTrace();
        }
        // The login call's result goes to the view's onLogin on success and to onError on failure.
        ApiFactory.getInstance().login(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<LoginData>(mContext) {
                    @Override
                    protected void onSuccess(LoginData loginData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onLogin(loginData);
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
                        // Registers the subscription with the base presenter through
                        // registerDisposable.
                        registerDisposable(disposable);
                    }
                });
    }

    @Override
    public void loginCode(String phone) {
        if (mView != null) mView.showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code request sends only the mobile field.
        ApiFactory.getInstance().login_code(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<LoginCodeData>(mContext) {
                    @Override
                    protected void onSuccess(LoginCodeData loginCodeData) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Passes the code field of the response to the view's onCode.
                            mView.onCode(loginCodeData.getData().getCode());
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

}
