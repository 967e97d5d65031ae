package com.jalrazo.audioeditor.mp3editor.musiceditor.base.event;

import org.greenrobot.eventbus.c;

public class EventBusHelper {

    public static void register(Object subscriber) {
        c.a().a(subscriber);
    }

    public static void unregister(Object subscriber) {
        c.a().c(subscriber);
    }

    public static void post(Object event) {
        c.a().b(event);
    }

}
