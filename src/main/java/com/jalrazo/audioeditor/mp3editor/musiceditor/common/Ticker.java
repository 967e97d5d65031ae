/*
 * Calls the listener on a background Timer thread right away and then every 100 ms until stop;
 * start stops any running timer first, so at most one timer runs at a time.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import java.util.Timer;
import java.util.TimerTask;

public class Ticker {

    public interface TickListener {
        void onTick();
    }

    private Timer timer;

    private TickListener listener;

    public void start() {

        stop();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The listener is read at each tick, so it can be swapped or cleared while
                // running; onTick runs off the main thread.
                if (listener != null) {
                    listener.onTick();
                }
            }
        }, 0, 100);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

}
