/*
 * Static shortcuts to the process-wide default greenrobot EventBus; subscribers registered here
 * receive events sent through post or BusSubscriber.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

}
