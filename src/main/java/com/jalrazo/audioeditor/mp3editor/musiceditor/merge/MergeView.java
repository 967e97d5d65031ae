/*
 * The calls MergePresenter uses to drive the merge screen, without depending on MergeActivity
 * directly.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.ArrayList;

public interface MergeView {
    void closeView();

    void setAudios(ArrayList<AudioTrack> audios);

    void appendAudios(ArrayList<AudioTrack> audios);

    void refreshAudios();

    Activity getActivity();

    /**
     * MergeActivity satisfies this through Activity's own isFinishing and does not override it.
     */
    boolean isFinishing();
}
