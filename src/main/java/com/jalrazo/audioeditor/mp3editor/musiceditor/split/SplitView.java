package com.jalrazo.audioeditor.mp3editor.musiceditor.split;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

/**
 * The view side of the split screen. getActivity, isFinishing, playAudio and dismissPlayDialog are
 * not declared in SplitActivity, so it gets them from its superclasses.
 */
public interface SplitView {
    void close();

    void showTitle(String title);

    void showDuration(String duration);

    void showPath(String path);

    void setMaxProgress(int max);

    void updateProgress(int progress);

    void showSelected(String selected);

    float getSplitSeconds();

    Activity getActivity();

    boolean isFinishing();

    void playAudio(AudioTrack track);

    void dismissPlayDialog();
}
