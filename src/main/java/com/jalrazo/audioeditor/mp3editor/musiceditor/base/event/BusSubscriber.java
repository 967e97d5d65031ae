/*
 * Lets an instance of any subclass post itself as an event on the default EventBus.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base.event;

public abstract class BusSubscriber {

    public void post() {
        EventBusHelper.post(this);
    }

}
