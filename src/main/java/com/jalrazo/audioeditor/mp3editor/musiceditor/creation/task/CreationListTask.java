package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.helper.AudioFileScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.List;

/**
 * Lists the audio tracks under dirPath off the main thread; a new AudioFileScanner is made per
 * run, and the path is fixed at construction.
 */
public class CreationListTask extends AsyncTaskRunner<Void, List<AudioTrack>> {

    private String dirPath;

    public CreationListTask(String dirPath) {
        this.dirPath = dirPath;
    }

    @Override
    protected List<AudioTrack> doInBackground(Void... params) {
        return new AudioFileScanner().scanDirectory(dirPath);
    }
}
