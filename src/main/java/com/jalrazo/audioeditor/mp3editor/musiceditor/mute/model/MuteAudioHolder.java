/*
 * Wraps a single AudioTrack in a BusSubscriber so it can be passed around.
 * MuteController.setAudioFromHolder reads it and ignores a null holder or a null track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute.model;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class MuteAudioHolder extends BusSubscriber {
    private AudioTrack audio;

    public MuteAudioHolder(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
