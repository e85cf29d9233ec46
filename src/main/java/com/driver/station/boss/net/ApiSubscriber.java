/*
 * Observer base class that reduces every failure to one message string for the subclass. The
 * connectivity check runs first, so any error while offline yields the network message. Otherwise
 * UnknownHostException and SocketTimeoutException get fixed messages, ApiException gives its error
 * message, and anything else gives its own getMessage.
 */
package com.driver.station.boss.net;

import android.content.Context;

import com.driver.station.boss.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ApiSubscriber<T> implements Observer<T> {
    private Context mContext;

    public ApiSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is handed to the subclass so it can hold it and cancel the request later.
        register(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (!NetworkUtil.isConnected(mContext)) {
            onError("网络异常，请检查您的网络");
        } else if (e instanceof UnknownHostException) {
            onError("服务器异常，请稍后再试");
        } else if (e instanceof SocketTimeoutException) {
            onError("服务器连接超时，请稍后再试");
        } else {
            if (e instanceof ApiException) {
                onError(((ApiException) e).getErrorMessage());
            } else {
                // getMessage may be null, and it is passed on as is.
                onError(e.getMessage());
            }
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(final T data);

    protected abstract void onError(String error);

    protected abstract void register(final Disposable disposable);
}
