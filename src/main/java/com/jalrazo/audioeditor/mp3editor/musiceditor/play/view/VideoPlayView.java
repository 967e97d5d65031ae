/*
 * Lists the calls a video playback presenter makes on its screen: text and progress setters, the
 * play/pause icon, cover loading and closing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.view;

public interface VideoPlayView {
    void loadCover(String path);

    void setTitleText(String title);

    void setInfoText(String info);

    void setStartTimeText(String time);

    void setEndTimeText(String time);

    void setMaxProgress(int maxProgress);

    void setProgressValue(int progress);

    void showPlayButton();

    void showPauseButton();

    void dismissDialog();
}
