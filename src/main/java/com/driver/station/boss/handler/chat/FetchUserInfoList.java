package com.driver.station.boss.handler.chat;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue of chat user ids whose profiles FetchUserRunnable still has to fetch; safe to use
 * from several threads.
 */
public class FetchUserInfoList {

    /**
     * Created on class load; every caller shares this one queue.
     */
    private static final FetchUserInfoList instance = new FetchUserInfoList();

    private final ConcurrentLinkedQueue<String> userIds = new ConcurrentLinkedQueue<>();

    private FetchUserInfoList() {
    }

    public static FetchUserInfoList getInstance() {
        return instance;
    }

    /**
     * ConcurrentLinkedQueue.size() walks the whole queue, and the count may already be stale while
     * other threads change it.
     */
    public int getUserSize() {
        return userIds.size();
    }

    /**
     * Takes the next id off the queue, or null when it is empty.
     */
    public String getUserId() {
        // Never blocks; callers must treat null as done.
        return userIds.poll();
    }

    /**
     * Empties the queue.
     */
    public void init() {
        userIds.clear();
    }
}
