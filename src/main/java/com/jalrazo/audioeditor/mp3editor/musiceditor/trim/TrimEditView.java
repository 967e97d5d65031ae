/*
 * Declares what an edit presenter needs from its screen: reading the start and end times, setting
 * the track and title, refreshing, playing and closing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public interface TrimEditView {

    Activity getActivity();

    void setAudio(AudioTrack audio);

    void setTitle(String title);

    void close();

    float getStartTime();

    float getEndTime();

    void refresh();

    void play();

    boolean isFinishing();
}
