/*
 * Callbacks through which a presenter switches an audio list between empty, loading and populated
 * states, refreshes its rows, or finishes the host.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.List;

public interface AudioListView {

    void showEmptyState();

    void showAudios(List<AudioTrack> list);

    void showLoadingState();

    boolean isHostFinishing();

    void finishHost();

    void notifyDataChanged();
}
