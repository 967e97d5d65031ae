package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

/**
 * The simple interface indicates Fragments which can resize
 * its View's height.
 */
public interface ListResizable {
    /**
     * The value is assigned straight to the layout height, so pixels or LayoutParams constants
     * apply.
     */
    void setListHeight(int height);
}
