/*
 * Bus event carrying a list of selected audio tracks; MixActivity receives it and passes it to its
 * controller.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.ArrayList;

public class MixSelection extends BusSubscriber {
    private ArrayList<AudioTrack> audioList;

    public MixSelection(ArrayList<AudioTrack> audioList) {
        this.audioList = audioList;
    }

    public ArrayList<AudioTrack> getAudioList() {
        return audioList;
    }
}
