/*
 * Calls a mix presenter makes on its playback dialog: closing it, time labels, progress and the
 * play/pause icon.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.view;

public interface MixPlayView {
    void closeDialog();
    void setStartTime(String start);
    void setEndTime(String end);
    void setMaxProgress(int max);
    void setProgress(int progress);
    void showPlayButton();
    void showPauseButton();
}
