/*
 * Wraps one audio track in a bus message; the constructor stores the track and getAudio returns it
 * unchanged.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.volume.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class VolumeSelectEvent extends BusSubscriber {

    private AudioTrack audio;

    /**
     * A null track is stored as given, since nothing here checks it.
     */
    public VolumeSelectEvent(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
