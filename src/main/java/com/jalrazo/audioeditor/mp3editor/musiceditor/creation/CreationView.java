/*
 * Callbacks a creation list screen implements to receive its audio tracks and to show or hide
 * loading.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.List;

public interface CreationView {

    void showItems(List<AudioTrack> audios);

    void showLoading();

    void hideLoading();
}
