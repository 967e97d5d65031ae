package com.jalrazo.audioeditor.mp3editor.musiceditor.select.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;

/**
 * Posted whenever the selection changes. scroll asks the selected-tracks panel to show its last
 * row, which is where a new pick lands.
 */
public class SelectionEvent extends BusSubscriber {

    private boolean scroll;

    public SelectionEvent(boolean scroll) {
        this.scroll = scroll;
    }

    public boolean shouldScroll() {
        return scroll;
    }
}
