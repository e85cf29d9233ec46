/*
 * Gives one activity or fragment a single place to post to RxBus, subscribe to it, and drop
 * everything at once. on() registers the event name, keeps the returned Observable by name, and
 * adds a main-thread subscription to one CompositeDisposable. clear() disposes those subscriptions
 * and unregisters each Observable it kept. Call clear() on destroy. After that the composite is
 * disposed, so this instance should not be reused.
 */
package com.driver.station.boss.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理一个activity或Fragment中的多个Disposable对象，以及Rxbus的注册
 */
public class RxManager implements Serializable{

    private static final String TAG = RxManager.class.getSimpleName();

    /**
     * Holds one entry per event name. Calling on() twice with the same name leaves only the later
     * Observable for clear() to unregister.
     */
    private Map<String, Observable<Object>> mObservableMap = new HashMap<>();

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void post(Object tag, Object content) {
        RxBus.getInstance().post(tag, content);
    }

    public void on(String eventName, final Consumer<Object> action) {
        Observable<Object> observable = RxBus.getInstance().register(eventName);
        mObservableMap.put(eventName, observable);
        Disposable disposable = observable.flatMap(o -> {
            try {
                return Observable.just(o);
            } catch (Throwable e) {

                return Observable.error(e);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action,
                        throwable -> {
                            throwable.printStackTrace();
                            // 出错后重新订阅，保证后续事件仍能收到
                            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action);
                        });
        // 将订阅加入管理
        add(disposable);
    }


    public boolean registered(String eventName) {
        return RxBus.getInstance().registered(eventName);
    }

    /**
     * 添加订阅者，activity 或 fragment 销毁需要解注册
     */
    public void add(Disposable d) {
        mCompositeDisposable.add(d);
    }

    public void clear() {
        mCompositeDisposable.clear();// 解除订阅
        // After dispose(), any later add() disposes the incoming Disposable immediately.
        mCompositeDisposable.dispose();
        for (Map.Entry<String, Observable<Object>> entry : mObservableMap.entrySet()) {
            RxBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
    }
}
