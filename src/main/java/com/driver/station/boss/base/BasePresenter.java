/*
 * Base for MVP presenters: it holds the context and view given at construction and gathers Rx
 * subscriptions in one CompositeDisposable. onDestroy disposes them and clears the view, and
 * isDestroyed then reports true.
 */
package com.driver.station.boss.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @description presenter基类
 */
public abstract class BasePresenter<V extends BaseView> {
    protected Context mContext;
    protected V mView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(Context mContext, V mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    public void unRegisterDisposable() {
        compositeDisposable.dispose();
    }

    public void registerDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void onDestroy() {
        // A disposed composite disposes any later-added Disposable at once, so subscriptions
        // registered after onDestroy are cancelled right away.
        unRegisterDisposable();
        if (mView != null) {
            mView = null;
        }
    }

    public boolean isDestroyed() {
        return mView == null;
    }
}
