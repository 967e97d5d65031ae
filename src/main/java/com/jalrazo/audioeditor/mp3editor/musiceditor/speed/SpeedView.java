package com.jalrazo.audioeditor.mp3editor.musiceditor.speed;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

/**
 * What the speed presenter needs from its screen. getSpeed is the slider's tempo factor, 0.5 to
 * 2.0.
 */
public interface SpeedView {

    Activity getActivity();

    void close();

    void dismissPlayDialog();

    void playAudioWithSpeed(AudioTrack audioTrack, float speed);

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    float getSpeed();

    void setSpeedText(String text);

    boolean isFinishing();
}
