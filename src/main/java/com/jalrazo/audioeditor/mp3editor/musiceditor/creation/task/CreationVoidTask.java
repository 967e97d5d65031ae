/*
 * Deletes the files under dirPath off the main thread through a new AudioFileScanner on each run;
 * the path is fixed at construction, and the task's result is whatever deleteAllFiles returns.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.helper.AudioFileScanner;

public class CreationVoidTask extends AsyncTaskRunner<Void, Void> {

    private String dirPath;

    public CreationVoidTask(String dirPath) {
        this.dirPath = dirPath;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return new AudioFileScanner().deleteAllFiles(dirPath);
    }
}
