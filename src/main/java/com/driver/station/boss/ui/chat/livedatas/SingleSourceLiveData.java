/*
 * Relays values from one replaceable source LiveData to its own observers. The internal observer
 * is attached to the source only while this LiveData has active observers.
 */
package com.driver.station.boss.ui.chat.livedatas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData that mirrors the values of a single, replaceable source LiveData.
 */
public class SingleSourceLiveData<T> extends MutableLiveData<T> {
    private LiveData<T> lastSource;
    /**
     * Last relayed value, compared by reference. The same object emitted twice in a row is relayed
     * once, while null always passes.
     */
    private T lastData;

    /**
     * Detaches the old source, if any, before switching. Setting the same source again does
     * nothing.
     */
    public void setSource(LiveData<T> source) {
        //新设置的LiveData与原来的LiveData一样则直接返回
        if (lastSource == source) return;
        if (lastSource != null) {
            //解绑原来的观察者关系
            lastSource.removeObserver(observer);
        }
        //赋值新的liveData
        lastSource = source;
        // Attach now only when already active; otherwise onActive attaches the source later.
        if (hasActiveObservers()) {
            //存在活动的观察者
            //新的liveData和使用者之间建立关系
            lastSource.observeForever(observer);
        }
    }

    //创建内部观察者
    private final Observer<T> observer = new Observer<T>() {

        @Override
        public void onChanged(T t) {
            //去除重复数据
            if (t == null || t != lastData) {
                //记录数据
                lastData = t;
                //发送数据
                setValue(t);
            }
        }
    };

    /**
     * Starts mirroring the current source once the first observer becomes active.
     */
    @Override
    protected void onActive() {
        super.onActive();
        //lastSource需要同步更新状态
        if (lastSource != null) lastSource.observeForever(observer);
    }

    /**
     * Detaches so an inactive mirror does not keep observing the source forever.
     */
    @Override
    protected void onInactive() {
        super.onInactive();
        if (lastSource != null) lastSource.removeObserver(observer);
    }
}
