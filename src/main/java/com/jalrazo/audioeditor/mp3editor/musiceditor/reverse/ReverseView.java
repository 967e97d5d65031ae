/*
 * Operations ReversePresenter needs from its screen: closing, filling the title, duration and path
 * labels, providing its Activity for dialogs, checking finishing, playing a track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.reverse;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public interface ReverseView {
    void closeScreen();

    void setTitleText(String title);

    void setDurationText(String duration);

    void setPathText(String path);

    Activity getActivity();

    void dismissPlayDialog();

    boolean isFinishing();

    void playAudio(AudioTrack audio);
}
