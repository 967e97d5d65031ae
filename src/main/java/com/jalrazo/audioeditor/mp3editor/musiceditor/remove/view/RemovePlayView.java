/*
 * Contract that RemovePlayPresenter drives to show cover, titles, time labels, seek range and
 * position, play or pause icon, or close.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.remove.view;

public interface RemovePlayView {

    void close();

    void loadCover(String path);

    void setTitleText(String title);

    void setSubtitleText(String subtitle);

    void setStartTimeText(String time);

    void setEndTimeText(String time);


    void setMax(int max);

    void setPlayProgress(int progress);

    void showPlayButton();

    void showPauseButton();
}
