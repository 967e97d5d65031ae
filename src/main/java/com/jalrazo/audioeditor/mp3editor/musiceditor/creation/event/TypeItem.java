/*
 * Bus event carrying a single int type code through its BusSubscriber base.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;

public class TypeItem extends BusSubscriber {

    private int type;

    public TypeItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
