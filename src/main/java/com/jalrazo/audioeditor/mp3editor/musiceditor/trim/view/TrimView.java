/*
 * Calls a trim playback presenter makes on its dialog: closing it, setting the title, times, cover
 * and info text, and driving the seek bar and the play/pause icon.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.view;

public interface TrimView {
    void dismissDialog();

    void setTitle(String title);

    void setStartTime(String time);

    void setEndTime(String time);

    void showCover(String path);

    void setInfoText(String text);

    void setMaxProgress(int maxProgress);

    void setProgress(int progress);

    void showPlayButton();

    void showPauseButton();
}
