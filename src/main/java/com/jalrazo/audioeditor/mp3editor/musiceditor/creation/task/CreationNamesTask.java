package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.data.CreationNameLoader;

import java.util.List;

/**
 * Loads the name list for songPath in the background, with a new CreationNameLoader on each run.
 */
public class CreationNamesTask extends AsyncTaskRunner<Void, List<String>> {

    private String songPath;

    public CreationNamesTask(String songPath) {
        this.songPath = songPath;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return new CreationNameLoader().loadNames(songPath);
    }
}
