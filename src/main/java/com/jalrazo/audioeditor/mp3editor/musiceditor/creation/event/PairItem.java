/*
 * Bus event carrying two ints through its BusSubscriber base; their meaning is set by whoever
 * posts and handles it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;

public class PairItem extends BusSubscriber {

    private int first;
    private int second;

    public PairItem(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
