package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.ArrayList;

/**
 * Event carrying the tracks to append to the merge list. A null or empty list is ignored by
 * MergePresenter.
 */
public class MergeData extends
        BusSubscriber {
    private ArrayList<AudioTrack> audioList;

    public MergeData(ArrayList<AudioTrack> list) {
        audioList = list;
    }

    public ArrayList<AudioTrack> getAudioList() {
        return audioList;
    }
}
