/*
 * Every call goes to EventBus.getDefault(). The isRegistered checks make a repeated register or
 * unregister do nothing.
 */
package com.rs.dhb.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events go through EventBus's default bus; registering twice is harmless.
 */
public class EventBusUtils {
    public static void register(Object subscriber) {
        // EventBus itself rejects the same subscriber registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
