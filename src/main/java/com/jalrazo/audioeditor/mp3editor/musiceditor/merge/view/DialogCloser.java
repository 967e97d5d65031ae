/*
 * One-method callback through which something can ask a dialog to close.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.view;

public interface DialogCloser {
    void close();
}
