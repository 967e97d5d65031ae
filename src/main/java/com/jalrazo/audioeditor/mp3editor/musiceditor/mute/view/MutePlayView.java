/*
 * Calls a presenter makes to drive the play dialog: dismiss it, fill its cover, texts and seek
 * bar, and swap the play and pause icon.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute.view;

public interface MutePlayView {

    void dismissDialog();

    void loadCover(String path);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    void setSeekMax(int duration);

    void setProgress(int position);

    void showPlayIcon();

    void showPauseIcon();
}
