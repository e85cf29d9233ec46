/*
 * Supplies schedulers for Rx chains. One is a shared pool-backed scheduler created on first use.
 * The other is a transformer that does work off the main thread and delivers the results on it.
 */
package com.driver.station.boss.rx;

import android.os.HandlerThread;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    private static volatile Scheduler ioScheduler;


    /**
     * Double-checked locking on the volatile field means the scheduler is created once and every
     * caller gets that same instance.
     */
    public static Scheduler io() {
        if (ioScheduler == null) {
            synchronized (RxSchedulers.class) {
                if (ioScheduler == null) {
                    ioScheduler = Schedulers.from(
                            CachedQueueExecutor.newCachedQueueThreadPool(80));
                }
            }
        }
        return ioScheduler;
    }


    /**
     * Subscription runs on RxJava's io pool, disposal runs on the shared scheduler from io(), and
     * emissions arrive on the main thread. Apply it with compose().
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return (observable) -> observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建一个HandlerThread，在线程中轮询
     */
    private static Scheduler createScheduler(String threadName) {
        // getLooper() waits until the started thread has its looper ready, so start() must come
        // first.
        HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        return AndroidSchedulers.from(handlerThread.getLooper());
    }

}
