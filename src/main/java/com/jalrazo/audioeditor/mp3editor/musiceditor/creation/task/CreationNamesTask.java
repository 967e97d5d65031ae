package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.data.CreationNameLoader;

import java.util.List;

/**
 * Loads the name list for dirPath in the background, with a new CreationNameLoader on each run.
 */
public class CreationNamesTask extends AsyncTaskRunner<Void, List<String>> {

    private String dirPath;

    public CreationNamesTask(String dirPath) {
        this.dirPath = dirPath;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return new CreationNameLoader().loadNames(dirPath);
    }
}
