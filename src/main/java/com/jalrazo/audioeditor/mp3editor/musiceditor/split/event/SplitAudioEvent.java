/*
 * Carries a chosen audio track over the event bus; SplitActivity receives it and its presenter
 * replaces the current track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.split.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class SplitAudioEvent extends BusSubscriber {

    private AudioTrack audio;

    public SplitAudioEvent(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
