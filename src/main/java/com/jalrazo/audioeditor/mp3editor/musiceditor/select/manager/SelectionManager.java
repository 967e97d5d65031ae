package com.jalrazo.audioeditor.mp3editor.musiceditor.select.manager;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks picked for merge and mix, in the order they will be used. One instance serves the
 * whole process, so the picker clears it on every launch.
 */
public class SelectionManager {

    private static SelectionManager instance;

    private List<AudioTrack> items = new ArrayList<>();

    public static SelectionManager getInstance() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new SelectionManager();
                }
            }
        }
        return instance;
    }

    private SelectionManager() {
    }

    public int getCount() {
        return items.size();
    }

    public List<AudioTrack> getItems() {
        return items;
    }

    public AudioTrack getItem(int position) {
        return items.get(position);
    }

    public void addItem(AudioTrack track) {
        items.add(track);
    }

    public void removeItem(AudioTrack track) {
        items.remove(track);
    }

    /**
     * The track at from is taken out and put back at to, so the tracks between them shift by one.
     */
    public void moveItem(int from, int to) {
        items.add(to, items.remove(from));
    }

    public void clear() {
        items.clear();
    }
}
