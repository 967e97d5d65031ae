/*
 * Contract ConvertActivity fulfils for ConvertPresenter: show track text, toggle and read format
 * options, and close the screen; ConvertActivity declares neither dismissPlayDialog nor
 * showAudioInfo itself.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.convert;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public interface ConvertView {

    Activity getActivity();

    void closeScreen();

    void showTitle(String title);

    void showDuration(String duration);

    void showPath(String path);

    void showAllFormats();

    void hideMp3Format();

    void hideAacFormat();

    void hideOggFormat();

    void hideWavFormat();

    int getSelectedFormatId();

    void dismissPlayDialog();

    boolean isFinishing();

    void showAudioInfo(AudioTrack audio, String title);

}
