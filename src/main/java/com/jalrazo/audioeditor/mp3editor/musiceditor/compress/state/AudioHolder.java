/*
 * Wraps one AudioTrack as a BusSubscriber; CompressPresenter.onAudioChanged takes its track and
 * ignores a holder whose track is null.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.compress.state;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class AudioHolder extends BusSubscriber {

    private AudioTrack audio;

    public AudioHolder(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }

}
