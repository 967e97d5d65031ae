/*
 * Bus event holding one AudioTrack; AudioListAdapter posts it when a row's play button is tapped,
 * carrying that row's track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class SelectedAudioItem extends BusSubscriber {

    private AudioTrack audio;

    public SelectedAudioItem(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
