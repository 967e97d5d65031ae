/*
 * Lists what a presenter needs from the screen: the activity and its finishing state, playback and
 * its dialog, three text fields, closing, the checked channel, bitrate and sample rate button ids,
 * and resetting those choices.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.compress;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public interface CompressView {
    Activity getActivity();
    void playAudio(AudioTrack audioTrack);
    void setTitleText(String text);
    void setInfoText(String text);
    void dismissPlayDialog();
    void setPathText(String text);
    boolean isFinishing();
    void closePage();
    int getChannelCheckedId();
    int getBitrateCheckedId();
    int getSampleRateCheckedId();
    void resetSelections();
}
