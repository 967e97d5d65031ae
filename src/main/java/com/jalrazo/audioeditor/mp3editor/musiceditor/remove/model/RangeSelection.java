package com.jalrazo.audioeditor.mp3editor.musiceditor.remove.model;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

/**
 * Carries the track picked for the remove screen over the event bus. applySelection ignores a
 * selection whose track is null.
 */
public class RangeSelection extends BusSubscriber {
    private AudioTrack audio;

    public RangeSelection(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
