/*
 * Bus payload holding one AudioTrack; ConvertPresenter.applyRequest adopts it as the current track
 * and refreshes the screen, and ignores a null track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.convert.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class ConvertRequest extends BusSubscriber {
    private AudioTrack audio;

    public ConvertRequest(AudioTrack audio) {
        this.audio = audio;
    }

    public AudioTrack getAudio() {
        return audio;
    }
}
