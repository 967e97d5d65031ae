/*
 * Bus event carrying an AudioTrack. ReverseActivity receives it on the main thread, and
 * ReversePresenter adopts the track unless it is null.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class ReverseAudioEvent extends BusSubscriber {

    private AudioTrack audio;

    public ReverseAudioEvent(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
