/*
 * Wraps one AudioTrack posted on the event bus when a track is chosen; TrimAdvancedActivity
 * receives it on the main thread and passes it to TrimPresenter.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class AudioSelectedEvent extends BusSubscriber {

    private AudioTrack audio;

    public AudioSelectedEvent(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
