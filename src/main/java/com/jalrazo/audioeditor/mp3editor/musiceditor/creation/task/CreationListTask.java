package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.helper.AudioFileScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.List;

/**
 * Lists the audio tracks under songPath off the main thread; a new AudioFileScanner is made per
 * run, and the path is fixed at construction.
 */
public class CreationListTask extends AsyncTaskRunner<Void, List<AudioTrack>> {

    private String songPath;

    public CreationListTask(String songPath) {
        this.songPath = songPath;
    }

    @Override
    protected List<AudioTrack> doInBackground(Void... params) {
        return new AudioFileScanner().scanDirectory(songPath);
    }
}
