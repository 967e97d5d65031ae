/*
 * Lists the calls an audio playback presenter makes on its screen: setting texts and progress,
 * switching the play/pause icon, loading a cover and closing the screen.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.view;

public interface AudioPlayView {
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
