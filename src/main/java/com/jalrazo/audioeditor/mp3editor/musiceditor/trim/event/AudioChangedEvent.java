/*
 * Wraps one AudioTrack that is posted on the event bus as a changed-audio notice; the track is
 * fixed when the event is built.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class AudioChangedEvent extends BusSubscriber {

    private AudioTrack audio;

    public AudioChangedEvent(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
