/*
 * Carries one AudioTrack over the event bus to TagActivity, whose main-thread subscriber passes it
 * to the presenter's applyAudioResult.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class SelectedAudioEvent extends BusSubscriber {
    private AudioTrack audio;

    public SelectedAudioEvent(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
