package com.driver.station.boss.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Register, unregister and post on the default EventBus. The subscriber must have at least one
 * @Subscribe method.
 */
public class EventBusUtils {

    /**
     * Registering an object that is already registered does nothing.
     */
    public static void register(Object subscriber) {
        // EventBus throws when a subscriber is registered twice, so this check keeps repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        // Every registered subscriber with a @Subscribe method taking Event receives it and tells
        // messages apart by getCode().
        EventBus.getDefault().post(event);
    }
}
