package com.driver.station.boss.rx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools that start a new thread per task up to a limit, then queue further tasks.
 */
public class CachedQueueExecutor {

    /**
     * Up to maxThreads threads; idle threads end after 60 seconds, so an unused pool holds none.
     */
    public static ExecutorService newCachedQueueThreadPool(int maxThreads) {
        // Core equals max, so a new thread starts before anything queues; with an unbounded queue,
        // threads beyond core would never start. maxThreads must be positive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(maxThreads, maxThreads,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
